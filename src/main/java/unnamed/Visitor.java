// Minimal declaration of a library internal that MinTracker needs.
package unnamed;

public interface Visitor {
    void visit(Scope scope, hr event);
}
