// Minimal declaration of a library internal that LastActiveSetter needs.
package unnamed;

public abstract class Tracker {
    public MarkList items;
    public Mark last;

    public abstract void flush();
}
