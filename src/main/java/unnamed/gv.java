// Minimal declaration of a library internal that AppUtils and ToolbarMenuCallback need: a menu.
package unnamed;

public abstract class gv {
}
