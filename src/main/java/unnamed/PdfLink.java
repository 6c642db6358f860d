package unnamed;

/** A PDF under the site's "assets/documents/": its file name. */
public final class PdfLink extends LinkTarget {
    public final String document;

    public PdfLink(String document) {
        this.document = document;
    }
}
