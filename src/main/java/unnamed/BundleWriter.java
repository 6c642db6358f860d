/*
 * Saved-state provider whose saveState output depends on kind. Kind 0 hands back the bundle built
 * by a BundleOwner. Any other kind builds the bundle from a BundleState in three steps. First it
 * passes each state field's current value to put, then each child provider's own saved bundle, and
 * finally it turns the values map into key/value pairs in its iteration order.
 */
package unnamed;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public final class BundleWriter implements SavedStateRegistry.SavedStateProvider {
    public final byte kind;
    public final Object source;

    public BundleWriter(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Bundle saveState() {
        // Only 0 has its own case; every other byte value, including negative ones, takes the
        // BundleState branch, so the source must then be a BundleState or the cast throws.
        switch (this.kind) {
            case 0:
                return ((BundleOwner) this.source).bundle();
            default: {
                BundleState source = (BundleState) this.source;
                // Transfer all fields to the saved state.
                LinkedHashMap<String, StateField> fields = (LinkedHashMap<String, StateField>) source.stateFields;
                // The loop runs over the result of toUnmodifiableMap, not the live map. For two or
                // more entries that is a fresh LinkedHashMap copy, so the iteration does not
                // depend on what put does to the state during the loop.
                for (Map.Entry<String, StateField> entry : (Set<Map.Entry<String, StateField>>) MapUtils.toUnmodifiableMap(fields).entrySet()) {
                    String key = entry.getKey();
                    StateField field = entry.getValue();
                    // The sentinel marks a field without a value.
                    Object current = UnsafeAccess.UNSAFE.getObjectVolatile(field, StateField.VALUE_OFFSET);
                    if (current == jq.i) {
                        current = null;
                    }
                    source.put(current, key);
                }
                // Transfer all children to the saved state.
                LinkedHashMap<String, SavedStateRegistry.SavedStateProvider> children = (LinkedHashMap<String, SavedStateRegistry.SavedStateProvider>) source.children;
                // Children are saved after the fields, and each child's saveState runs at this
                // moment, so a child's bundle reflects its state at the time of this call.
                for (Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry : (Set<Map.Entry<String, SavedStateRegistry.SavedStateProvider>>) MapUtils.toUnmodifiableMap(children).entrySet()) {
                    String key = entry.getKey();
                    SavedStateRegistry.SavedStateProvider provider = entry.getValue();
                    source.put(provider.saveState(), key);
                }
                // Turn the saved state values into key/value pairs.
                LinkedHashMap<String, Object> values = (LinkedHashMap<String, Object>) source.values;
                Pair[] bundleItems;
                // An empty values map yields a zero-length pair array, which gives an empty bundle
                // rather than null.
                if (values.isEmpty()) {
                    bundleItems = new Pair[0];
                } else {
                    ArrayList<Pair> pairs = new ArrayList<>(values.size());
                    for (Map.Entry<String, Object> entry : values.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        pairs.add(new Pair(key, value));
                    }
                    bundleItems = pairs.toArray(new Pair[0]);
                }
                // bundleOf takes the pairs as varargs; every key is a String from values, and
                // values of types Bundle cannot hold make bundleOf throw.
                return BundleKt.bundleOf(Arrays.copyOf(bundleItems, bundleItems.length));
            }
        }
    }
}
