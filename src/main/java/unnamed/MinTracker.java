package unnamed;

public final class MinTracker {
    public Level minimum;
    public Visitor delegate;

    /**
     * minimum holds the lower level only during the delegate call; afterwards it is the event's
     * level.
     */
    public final void visit(Scope scope, hr event) {
        Level level = event.a();
        Level currentMin = minimum;
        minimum = (level.compareTo(currentMin) < 0) ? level : currentMin;
        delegate.visit(scope, event);
        minimum = level;
    }
}
