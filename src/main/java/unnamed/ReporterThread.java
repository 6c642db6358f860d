package unnamed;

/**
 * The install report's thread; the caller makes it a daemon and starts it.
 */
public final class ReporterThread extends Thread {
   public final Task task;

   public ReporterThread(Task task) {
      super();
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.call();
   }
}
