/*
 * Kotlin function object with two modes over a Tracker. Both modes search holder.items backwards
 * from holder.items.cursor for the nearest Mark whose active flag is set. Mode 0 flushes any
 * current last item and stores the found Mark, or null, as holder.last. Mode 1 searches only when
 * holder.last is null and keeps nothing.
 */
package unnamed;

import java.util.ListIterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LastActiveSetter extends Lambda implements Function1 {
    public final byte mode;
    public final Tracker holder;

    public LastActiveSetter(Tracker holder, byte mode) {
        super(1);
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object token) {
        switch (this.mode) {
            case 0: {
                // Mode 0: flush the current item and replace it with the most recent active one.
                ((Token) token).getClass();
                // listIterator(cursor) starts just before index cursor, so previous walks towards
                // index 0. With items [A active, B inactive, C active] and cursor 2, it visits B
                // and then A, so the result is A and C is never examined.
                ListIterator iterator = holder.items.listIterator(holder.items.cursor);
                Mark candidate = null;
                while (iterator.hasPrevious()) {
                    Mark item = (Mark) iterator.previous();
                    if (item.active) {
                        candidate = item;
                        break;
                    }
                }
                Mark replacement = candidate;
                // flush only runs when a last item exists, and it runs before last is overwritten.
                if (holder.last != null) {
                    holder.flush();
                }
                // If no active Mark lies before the cursor, last becomes null.
                holder.last = replacement;
                return Unit.INSTANCE;
            }

            default: {
                // Mode 1: look up the most recent active item when none is set; the result is not used.
                ((Token) token).getClass();
                // Mode 1 leaves holder.last untouched in every case.
                if (holder.last == null) {
                    Mark candidate = null;
                    ListIterator iterator2 = holder.items.listIterator(holder.items.cursor);
                    while (iterator2.hasPrevious()) {
                        Mark item = (Mark) iterator2.previous();
                        if (item.active) {
                            candidate = item;
                            break;
                        }
                    }
                    Mark replacement = candidate;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
