package unnamed;

import android.net.Uri;

import java.util.LinkedHashSet;

/**
 * The site's and the installs service's addresses, read once from the Java system properties
 * "fecatolica.sitio" and "fecatolica.instalaciones", defaulting to the real addresses.
 */
public final class Constants {
    /** Base address of the site, always ending in '/'. */
    public static final String SITE = withSlash(System.getProperty("fecatolica.sitio", "https://portal.example/"));
    public static final String INSTALLS = System.getProperty("fecatolica.instalaciones", "https://installs.example/api/v1/instalacion");
    /** Hosts of the site. */
    public static final LinkedHashSet<String> allowedHosts = new LinkedHashSet<>();

    static {
        allowedHosts.add(Uri.parse(SITE).getHost());
    }

    /**
     * A page's address: SITE + "app/" + slug + "/", then "?tema=oscuro" in night mode and
     * "#anchor" when there is one. For example ("fe", true, "cap2") gives
     * SITE + "app/fe/?tema=oscuro#cap2".
     */
    public static String buildPageUrl(String slug, boolean night, String anchor) {
        String url = SITE + "app/" + slug + "/";
        if (night) {
            url += "?tema=oscuro";
        }
        if (anchor != null && anchor.length() > 0) {
            url += "#" + anchor;
        }
        return url;
    }

    /**
     * What a link leads to. On the site's hosts, "assets/documents/<file>" is a PDF, "contacto"
     * the contact form, and any other path, with or without "app/", a page ("home" for the root).
     * Anything else is an outside link.
     */
    public static LinkTarget parseUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        boolean onSite = false;
        if (host != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            for (String siteHost : allowedHosts) {
                onSite |= host.equalsIgnoreCase(siteHost);
            }
        }
        if (!onSite) {
            return new ExternalLink(url);
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        String base = Uri.parse(SITE).getPath();
        path = trimSlashes(base != null && path.startsWith(base) ? path.substring(base.length()) : path);
        if (path.startsWith("assets/documents/")) {
            return new PdfLink(path.substring("assets/documents/".length()));
        }
        if (path.equals("app") || path.startsWith("app/")) {
            path = trimSlashes(path.substring(3));
        }
        if (path.equals("contacto")) {
            return new ContactLink();
        }
        String anchor = uri.getFragment();
        return new PageLink(path.isEmpty() ? "home" : path, anchor == null || anchor.isEmpty() ? null : anchor);
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    private static String withSlash(String address) {
        return address.endsWith("/") ? address : address + "/";
    }
}
