/*
 * Holds one removed Item and prints it as "Removed[" plus the item's string form and "]", or
 * "Removed[null]" when the item is null.
 */
package unnamed;

public final class RemovalNotice {
    public final Item item;

    public RemovalNotice(Item item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Removed[");
        sb.append(item);
        sb.append(']');
        return sb.toString();
    }
}
