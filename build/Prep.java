/*
 * Turns the AAR list in aars.txt into compiled classes, linked resources and R classes for the
 * Android tests. Each AAR is unpacked once, its res/ XML rewritten on the way by forAapt1. Each
 * library's package and R.txt are collected. aapt then links the app's res and every library res
 * together, and its R.txt becomes the one table of ids. Each library gets an R class holding only
 * the symbols it lists, with the values taken from that table. All R sources are then compiled
 * into the same classes folder as the AAR classes. The static base and out are set first in main
 * and read by everything after.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build step run by Maven (generate-sources): unzips each AAR's classes into the build's classes folder and its
 * res/ beside it, makes aapt v1 accept the library resources, links all resources with Debian's aapt into
 * resources.ap_, compiles R for the app and for each library package, and writes Robolectric's test_config.properties.
 * Arguments: project folder, build folder, framework-res.apk.
 */
public class Prep {
    /**
     * Made absolute in main, so every path derived from them, including the ones written into the
     * properties file, is absolute.
     */
    static Path base, out;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        out = Paths.get(args[1]).toAbsolutePath();
        String framework = args[2];
        Path classes = out.resolve("classes"), aarDir = out.resolve("aar");
        Files.createDirectories(classes);
        // aars.txt holds AAR paths joined by the platform path separator, for example
        // "/r/a.aar:/r/b.aar" on Unix.
        List<String> aars = new ArrayList<>(Arrays.asList(read(out.resolve("aars.txt")).trim().split(File.pathSeparator)));
        // An empty aars.txt splits into one empty string; removing it leaves no AARs and the loop
        // does nothing.
        aars.removeIf(String::isEmpty);
        List<String> resDirs = new ArrayList<>();
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        for (String aar : aars) {
            // The folder is the file name without ".aar", so /r/core-1.2.aar unpacks to
            // aar/core-1.2. Two AARs with the same file name share one folder, and only the first
            // is unpacked.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            // The marker is written only after unzipAar returns, so an unpack that throws is
            // redone on the next run.
            if (!Files.exists(dir.resolve(".unzipped"))) {
                unzipAar(Paths.get(aar), dir, classes);
                Files.writeString(dir.resolve(".unzipped"), "");
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(dir.resolve("R.txt")) && Files.exists(manifest)) {
                // The first package="..." in the manifest names the library. A library without
                // R.txt or a manifest gets no R class.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) libraryRTxt.put(m.group(1), dir.resolve("R.txt"));
            }
        }
        Path gen = out.resolve("generated-r");
        Files.createDirectories(gen);
        // aapt takes the first match among several -S folders, so the app's res, added first, wins
        // over library res with the same name.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-J", gen.toString(),
                "-F", out.resolve("resources.ap_").toString(), "--output-text-symbols", gen.toString()));
        // inheritIO sends aapt's output and errors to the build's own console.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> values = new HashMap<>();
        // --output-text-symbols wrote this R.txt into gen. Its lines look like "int drawable icon
        // 0x7f020001" or "int[] styleable Foo { 0x7f010000, 0x7f010001 }".
        List<String> appLines = Files.readAllLines(gen.resolve("R.txt"));
        for (String line : appLines) {
            // A limit of 4 keeps the value whole even when it contains spaces, as styleable arrays
            // do.
            String[] f = line.split(" ", 4);
            // Keyed by type and name, for example "drawable icon", with the whole line as the
            // value.
            values.put(f[1] + " " + f[2], line);
        }
        List<File> sources = new ArrayList<>();
        // Collects the R.java that aapt wrote under gen with -m, in its package folders.
        try (var walk = Files.walk(gen)) {
            walk.filter(x -> x.toString().endsWith(".java")).forEach(x -> sources.add(x.toFile()));
        }
        for (Map.Entry<String, Path> lib : libraryRTxt.entrySet()) {
            // The app's own package already has the R.java from aapt.
            if (lib.getKey().equals("com.eldaza.fecatolicaapp")) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] f = line.split(" ", 4);
                // A line with fewer than four fields, such as a blank one, is skipped.
                if (f.length < 4) continue;
                // Only the library's symbol names are used; every value comes from the app's
                // linked table.
                String own = values.get(f[1] + " " + f[2]);
                // A symbol that the app's table lacks is left out of the library's class.
                if (own == null) continue;
                String[] o = own.split(" ", 4);
                // The app's line "int[] styleable Foo { 0x7f010000 }" becomes "public static int[]
                // Foo = new int[] { 0x7f010000 };". The fields are not final, so javac does not
                // treat them as constants.
                types.computeIfAbsent(o[1], k -> new StringBuilder()).append("    public static ").append(o[0])
                        .append(' ').append(o[2]).append(" = ").append(o[0].equals("int[]") ? "new int[] " : "")
                        .append(o[3]).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + lib.getKey() + ";\npublic final class R {\n");
            // The TreeMap puts the nested classes in type-name order.
            types.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
            src.append("}\n");
            // Library R sources go under gen/lib, in their package folders.
            Path file = gen.resolve("lib/" + lib.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src);
            sources.add(file.toFile());
        }
        // Needs a JDK; a plain runtime has no system compiler.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            // Output goes into the classes folder, beside the classes unpacked from the AARs.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "-source", "17", "-target", "17"),
                    null, fm.getJavaFileObjectsFromFiles(sources)).call();
            if (!ok) throw new IllegalStateException("R classes did not compile");
        }
        // Written under test-classes, so the file is on the test classpath at com/android/tools.
        Path config = out.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=com.eldaza.fecatolicaapp\n");
    }

    static String read(Path p) throws IOException {
        return Files.readString(p);
    }

    /** classes.jar and libs/*.jar go into the classes folder; res/, R.txt and the manifest into dir. */
    static void unzipAar(Path aar, Path dir, Path classes) throws IOException {
        Files.createDirectories(dir);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            // ZipInputStream reads one entry at a time; readAllBytes returns only the current
            // entry's data.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The nested jar is buffered whole and read as its own zip. Classes from later
                    // AARs overwrite same-named ones from earlier AARs.
                    unzipJar(new ByteArrayInputStream(zip.readAllBytes()), classes);
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path target = dir.resolve(n);
                    Files.createDirectories(target.getParent());
                    byte[] data = zip.readAllBytes();
                    // Only XML under res/ is decoded as UTF-8 and rewritten; images and other
                    // files are copied byte for byte.
                    if (n.startsWith("res/") && n.endsWith(".xml")) data = forAapt1(n, new String(data, "UTF-8")).getBytes("UTF-8");
                    Files.write(target, data);
                }
            }
        }
    }

    static void unzipJar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                // Kotlin finds the libraries' extension functions through their .kotlin_module files.
                if (e.isDirectory() || !(n.endsWith(".class") && !n.startsWith("META-INF/") || n.endsWith(".kotlin_module"))) continue;
                Path target = classes.resolve(e.getName());
                Files.createDirectories(target.getParent());
                Files.write(target, jar.readAllBytes());
            }
        }
    }

    /** Rewrites the aapt2-only syntax that aapt v1 rejects. */
    static String forAapt1(String name, String xml) {
        if (name.startsWith("res/layout")) {
            // In a layout, android:layout_below="@id/title" becomes "@+id/title".
            xml = xml.replaceAll("\"@id/", "\"@+id/");
        }
        if (name.startsWith("res/values")) {
            // <id name="foo"/> becomes <item type="id" name="foo"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // <attr format="color" name="android:textColor"/> becomes <attr
            // name="android:textColor"/>. This applies only to self-closing android: attrs.
            xml = xml.replaceAll("<attr (?:format=\"[^\"]*\" )?name=\"(android:[^\"]+)\"(?: format=\"[^\"]*\")?\\s*/>", "<attr name=\"$1\"/>");
            // DOTALL lets a block span lines; the lazy (.*?) stops each match at its own closing
            // tag.
            Matcher m = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                // A new set for each block: a name repeated within one styleable is dropped, while
                // the same name in two styleables is kept.
                Set<String> seen = new HashSet<>();
                // Matches only self-closing attrs, with their leading whitespace. If a block lists
                // android:text twice, the second copy is replaced by "", indentation included.
                Matcher a = Pattern.compile("\\s*<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*/>").matcher(m.group());
                StringBuilder block = new StringBuilder();
                while (a.find()) a.appendReplacement(block, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
                a.appendTail(block);
                m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
            }
            // With no styleable blocks, appendTail copies the whole XML unchanged.
            m.appendTail(sb);
            xml = sb.toString();
        }
        return xml;
    }
}
