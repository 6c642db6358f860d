package unnamed;

/** Where a link leads, as Constants.parseUrl reads it: PageLink, PdfLink, ContactLink or ExternalLink. */
public abstract class LinkTarget {
}
