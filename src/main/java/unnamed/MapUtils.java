/*
 * Static helpers that size and build maps. hashCapacity turns an expected entry count into an
 * initial hash-table capacity. pairsToMap builds a map from a list of kotlin Pairs.
 * toUnmodifiableMap returns a fixed empty map, a singleton, or a LinkedHashMap copy, depending on
 * size. pairsToMap uses hashCapacity for its many-entry case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public abstract class MapUtils extends jq {

    public static final int hashCapacity(int expectedSize) {
        // Negative sizes are returned unchanged.
        if (expectedSize < 0) {
            return expectedSize;
        }
        // Small sizes get one extra slot: 0 gives 1, 1 gives 2, 2 gives 3.
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        // Divides by the 0.75 load factor and adds 1. For example, 3 gives 5 and 12 gives 17, so
        // that many entries fit without a resize. Sizes of 2^30 and above give Integer.MAX_VALUE.
        return expectedSize < (1 << 30) ? ((int)((float)expectedSize / 0.75f + 1.0f)) : Integer.MAX_VALUE;
    }

    public static Map pairsToMap(ArrayList pairs) {
        int size = pairs.size();
        if (size == 0) {
            // An empty list returns the shared immutable empty map.
            return Collections.EMPTY_MAP;
        }
        if (size != 1) {
            Map target = new LinkedHashMap(MapUtils.hashCapacity(pairs.size()));
            // With duplicate keys, a later pair replaces the earlier value, and the key keeps its
            // first insertion position.
            for (Object pair : pairs) {
                target.put(((Pair)pair).getFirst(), ((Pair)pair).getSecond());
            }
            return target;
        }
        // A single pair becomes an immutable singleton map.
        return Collections.singletonMap(((Pair)pairs.get(0)).getFirst(), ((Pair)pairs.get(0)).getSecond());
    }

    public static Map toUnmodifiableMap(LinkedHashMap map) {
        int size = map.size();
        if (size != 0) {
            if (size != 1) {
                // Two or more entries are copied into a new LinkedHashMap that keeps the source's
                // iteration order.
                return new LinkedHashMap<>(map);
            }
            Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
            return Collections.singletonMap(entry.getKey(), entry.getValue());
        }
        return Collections.EMPTY_MAP;
    }
}
