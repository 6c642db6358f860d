// Minimal declaration of a library internal that ChainCheck needs.
package unnamed;

public abstract class AbstractChain {
    // Offset of the field that holds the next link.
    public static long NEXT_OFFSET;

    public AbstractChain(boolean active) {
    }

    public void attach(Object parent) {
    }

    public abstract boolean isTerminal();

    public abstract boolean isLeaf();
}
