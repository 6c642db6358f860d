package unnamed;

/** Any address outside the site. */
public final class ExternalLink extends LinkTarget {
    public final String url;

    public ExternalLink(String url) {
        this.url = url;
    }
}
