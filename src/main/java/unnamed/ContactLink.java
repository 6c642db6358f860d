package unnamed;

/** The site's contact form, which the app opens as ContactoActivity. */
public final class ContactLink extends LinkTarget {
}
