// Minimal declaration of a library internal that ChainCheck needs.
package unnamed;

public interface ChainNode extends ChainRef {
    AbstractChain chain();
}
