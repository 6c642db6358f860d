// Minimal declaration of a library internal that ReadOnlyEntry needs.
package unnamed;

public interface EntryMarker {
}
