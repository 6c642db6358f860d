package unnamed;

/** A page of the app's site: its slug and an optional anchor (null when none). */
public final class PageLink extends LinkTarget {
    public final String slug;
    public final String anchor;

    public PageLink(String slug, String anchor) {
        this.slug = slug;
        this.anchor = anchor;
    }
}
