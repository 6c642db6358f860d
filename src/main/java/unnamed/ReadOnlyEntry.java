/*
 * Entries compare keys with equals but values by reference, and they hash by key hash times 31
 * plus the value's hash. MinTracker declares no hashCode of its own, so the value part is its
 * identity hash, which agrees with the reference comparison. setValue always throws.
 */
package unnamed;

import java.util.Map;

// Read-only map entry that also links to its neighbouring entries.
public final class ReadOnlyEntry implements Map.Entry, EntryMarker {
    /**
     * The links and the marked flag are mutable and play no part in equals or hashCode.
     */
    public ReadOnlyEntry prev;
    public ReadOnlyEntry next;
    public boolean marked;

    public final Object key;
    public final MinTracker value;

    public ReadOnlyEntry(Object key, MinTracker value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof ReadOnlyEntry){
            ReadOnlyEntry otherEntry = (ReadOnlyEntry)other;
            // A null key throws NullPointerException here and in hashCode.
            if (!this.key.equals(otherEntry.key)) return false;
            return this.value == otherEntry.value;
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        // Equal entries share the same key hash and the same value instance, so they always
        // produce equal hash codes.
        return key.hashCode() * 31 + value.hashCode();
    }

    @Override
    public final Object setValue(Object newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String toString() {
        return "Entry(key=" + this.key + ", value=" + this.value + ")";
    }
}
