/*
 * Leaf chain element that works out, once and at construction, whether its chain ends at a
 * terminal element. It calls attach(null), then follows NEXT_OFFSET links from itself. It stores
 * true only if every hop up to a terminal element is a ChainNode. isTerminal later returns that
 * stored answer without walking again.
 */
package unnamed;

public class ChainCheck extends AbstractChain {
    public final boolean terminal;

    public ChainCheck() {
        super(true);
        // attach runs before the walk, because the walk starts from this object's own next link
        // read at NEXT_OFFSET.
        this.attach(null);
        ChainRef firstNext = (ChainRef) UnsafeAccess.UNSAFE.getObjectVolatile(this, NEXT_OFFSET);
        ChainNode chainNode = firstNext instanceof ChainNode ? (ChainNode) firstNext : null;
        if (chainNode != null) {
            AbstractChain current = chainNode.chain();
            // Each step reads the next link volatilely; a link that is not a ChainNode ends the
            // walk with false, while reaching an element whose isTerminal is true gives true.
            while (!current.isTerminal()) {
                ChainRef next = (ChainRef) UnsafeAccess.UNSAFE.getObjectVolatile(current, NEXT_OFFSET);
                ChainNode nextNode = next instanceof ChainNode ? (ChainNode) next: null;
                if (nextNode == null) {
                    this.terminal = false;
                    return;
                }
                current = nextNode.chain();
            }
            this.terminal = true;
        } else {
            // No ChainNode as the first link means the chain is treated as not terminal.
            this.terminal = false;
        }
    }

    @Override
    public final boolean isTerminal() {
        return this.terminal;
    }

    @Override
    public final boolean isLeaf() {
        return true;
    }
}
