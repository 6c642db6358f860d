/*
 * Immutable data for one Inicio link row. A tap sends the whole link as an ItemEvent.
 */
package unnamed;

/** A link row on the home screen. */
public final class HomeLink {
    public final String icon;
    public final String title;
    public final String description;
    public final String link;

    public HomeLink(String icon, String title, String description, String link) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.link = link;
    }
}
