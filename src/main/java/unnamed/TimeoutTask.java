package unnamed;

import com.eldaza.fecatolicaapp.pagina.PaginaActivity;

/** Kind 0: the page did not show within PaginaActivity.timeoutMs, so it counts as offline. */
public final class TimeoutTask implements Runnable {
    public final Object target;
    public final byte kind;

    public TimeoutTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            ((PaginaActivity) this.target).showOfflineState();
        }
    }
}
