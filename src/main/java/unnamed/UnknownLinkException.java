package unnamed;

/** Thrown for a LinkTarget kind that PageWebViewClient does not route. */
public final class UnknownLinkException extends RuntimeException {
}
