/*
 * Stand-in for the app's site and its installs service (JDK 17 only), for tests and local runs.
 * It serves the files of a data folder (the JSON catalogues under api/, the pages under app/<slug>/,
 * the PDFs under assets/documents/), takes the contact form's messages at POST api/contacto and the
 * install reports at POST api/v1/instalacion, checks them and keeps them in memory.
 * Run: java stubs/src/stubs/SiteServer.java <port> stubs/site
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class SiteServer {
    /** The contact form's fields, each with the text answered when it is missing. */
    private static final String[][] CONTACT_FIELDS = {
        {"nombre", "Escribe tu nombre."},
        {"correo", "Escribe tu correo electrónico."},
        {"tipo", "Elige el tipo de mensaje."},
        {"mensaje", "Escribe tu mensaje."},
    };
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer http;
    private final Path dataDir;
    /** Contact messages and install reports accepted so far, in arrival order. */
    public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    private SiteServer(HttpServer http, Path dataDir) {
        this.http = http;
        this.dataDir = dataDir.toAbsolutePath().normalize();
    }

    /** Starts on localhost; port 0 picks a free one. */
    public static SiteServer start(int port, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        SiteServer server = new SiteServer(http, dataDir);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals("/api/contacto")) {
                contact(exchange);
            } else if (method.equals("POST") && path.equals("/api/v1/instalacion")) {
                report(exchange);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                file(exchange, path);
            } else {
                answer(exchange, 405, "text/plain", "Método no permitido");
            }
        }
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        Path file = dataDir.resolve(path.substring(1) + (path.endsWith("/") ? "index.html" : "")).normalize();
        if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            answer(exchange, 404, "text/plain", "No encontrado");
            return;
        }
        String name = file.getFileName().toString();
        byte[] body = Files.readAllBytes(file);
        String query = exchange.getRequestURI().getQuery();
        // Pages asked for with tema=oscuro are served in the dark style.
        if (name.endsWith(".html") && query != null && query.contains("tema=oscuro")) {
            body = new String(body, StandardCharsets.UTF_8).replaceFirst("<html", "<html class=\"oscuro\"").getBytes(StandardCharsets.UTF_8);
        }
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".html") ? "text/html"
            : name.endsWith(".css") ? "text/css" : name.endsWith(".pdf") ? "application/pdf"
            : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        answer(exchange, 200, type, body);
    }

    private void contact(HttpExchange exchange) throws IOException {
        Map<String, String> fields = readJson(exchange);
        if (fields == null) {
            answer(exchange, 400, "application/json", error("No se pudo leer el mensaje."));
            return;
        }
        for (String[] field : CONTACT_FIELDS) {
            String value = fields.get(field[0]);
            if (value == null || value.isBlank()) {
                answer(exchange, 422, "application/json", error(field[1]));
                return;
            }
        }
        if (!EMAIL.matcher(fields.get("correo").trim()).matches()) {
            answer(exchange, 422, "application/json", error("El correo electrónico no es válido."));
            return;
        }
        messages.add(fields);
        answer(exchange, 200, "application/json", "{\"ok\":true}");
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> fields = readJson(exchange);
        String id = fields == null ? null : fields.get("instalacion");
        if (id == null || id.isBlank()) {
            answer(exchange, 400, "application/json", error("Falta la instalación."));
            return;
        }
        reports.add(fields);
        answer(exchange, 201, "application/json", "{\"ok\":true}");
    }

    private static String error(String text) {
        return "{\"ok\":false,\"error\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        answer(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("json") ? type + "; charset=utf-8" : type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Reads a flat JSON object (string, number, boolean or null values) as strings; null if malformed. */
    private static Map<String, String> readJson(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        Map<String, String> map = new LinkedHashMap<>();
        int[] at = {0};
        try {
            expect(text, at, '{');
            if (peek(text, at) == '}') {
                at[0]++;
            } else {
                do {
                    String key = string(text, at);
                    expect(text, at, ':');
                    map.put(key, peek(text, at) == '"' ? string(text, at) : literal(text, at));
                } while (next(text, at) == ',');
                if (text.charAt(at[0] - 1) != '}') return null;
            }
            return at[0] == text.length() ? map : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static char peek(String text, int[] at) {
        while (Character.isWhitespace(text.charAt(at[0]))) at[0]++;
        return text.charAt(at[0]);
    }

    private static char next(String text, int[] at) {
        char c = peek(text, at);
        at[0]++;
        return c;
    }

    private static void expect(String text, int[] at, char c) {
        if (next(text, at) != c) throw new IllegalArgumentException("Se esperaba " + c);
    }

    private static String literal(String text, int[] at) {
        int start = at[0];
        while (at[0] < text.length() && ",}".indexOf(text.charAt(at[0])) < 0) at[0]++;
        String value = text.substring(start, at[0]).trim();
        if (!value.matches("true|false|null|-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) throw new IllegalArgumentException(value);
        return value.equals("null") ? null : value;
    }

    private static String string(String text, int[] at) {
        expect(text, at, '"');
        StringBuilder out = new StringBuilder();
        for (char c = text.charAt(at[0]++); c != '"'; c = text.charAt(at[0]++)) {
            if (c == '\\') {
                c = text.charAt(at[0]++);
                switch (c) {
                    case 'n' -> out.append('\n');
                    case 't' -> out.append('\t');
                    case 'r' -> out.append('\r');
                    case 'b' -> out.append('\b');
                    case 'f' -> out.append('\f');
                    case 'u' -> {
                        out.append((char) Integer.parseInt(text.substring(at[0], at[0] + 4), 16));
                        at[0] += 4;
                    }
                    default -> out.append(c);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/site");
        SiteServer server = start(port, dir);
        System.out.println("Sitio de prueba en http://localhost:" + server.port() + "/ (datos: " + dir + ")");
    }
}
