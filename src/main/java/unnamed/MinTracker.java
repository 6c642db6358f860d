package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class MinTracker {
    public Lifecycle.State state;
    public LifecycleEventObserver delegate;

    /**
     * state holds the lower level only during the delegate call; afterwards it is the event's
     * level.
     */
    public final void dispatchEvent(LifecycleOwner owner, Lifecycle.Event event) {
        Lifecycle.State level = event.getTargetState();
        Lifecycle.State current = state;
        state = (level.compareTo(current) < 0) ? level : current;
        delegate.onStateChanged(owner, event);
        state = level;
    }
}
