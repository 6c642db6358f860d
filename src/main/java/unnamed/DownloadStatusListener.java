package unnamed;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/**
 * Asked by HttpClient.download between chunks; true cancels the download. Kind 1: the activity is
 * finishing or destroyed.
 */
public final class DownloadStatusListener implements Function0<Boolean> {
    public final Object target;
    public final byte kind;

    public DownloadStatusListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Boolean invoke() {
        Activity activity = (Activity)this.target;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
