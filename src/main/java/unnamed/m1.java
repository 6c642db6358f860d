// Minimal declaration of a library internal that ToolbarMenuCallback needs.
package unnamed;

public interface m1 {
}
