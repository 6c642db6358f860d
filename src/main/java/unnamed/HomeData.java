/*
 * Immutable content of the Inicio screen. HomeFragment builds its rows from it: a hero from
 * kicker, title and text, the featured topics, the notice row and one row per link.
 */
package unnamed;

import java.util.List;

/** The "inicio" catalogue. featured holds topic slugs; notice may be null. */
public final class HomeData {
    public final String kicker;
    public final String title;
    public final String text;
    /**
     * Order sets the order of the featured rows. A slug with no topic in the page set is dropped.
     */
    public final List<String> featured;
    public final HomeNotice notice;
    public final List<HomeLink> links;

    public HomeData(String kicker, String title, String text, List<String> featured, HomeNotice notice, List<HomeLink> links) {
        this.kicker = kicker;
        this.title = title;
        this.text = text;
        this.featured = featured;
        this.notice = notice;
        this.links = links;
    }
}
