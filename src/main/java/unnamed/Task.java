package unnamed;

/** A piece of work run once by its thread. */
public interface Task {
   Object call();
}
