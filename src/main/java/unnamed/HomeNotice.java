package unnamed;

/** The notice on the home screen; url may be null. */
public final class HomeNotice {
    public final String title;
    public final String text;
    public final String url;

    public HomeNotice(String title, String text, String url) {
        this.title = title;
        this.text = text;
        this.url = url;
    }
}
