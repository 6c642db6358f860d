package unnamed;

/** A page of the site, as listed in "paginas". */
public final class PageInfo {
    public final String slug;
    public final String title;

    public PageInfo(String slug, String title) {
        this.slug = slug;
        this.title = title;
    }
}
