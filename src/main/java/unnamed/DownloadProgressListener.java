package unnamed;

import android.app.Activity;
import android.text.format.Formatter;
import android.widget.TextView;

import com.eldaza.fecatolicaapp.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Told by HttpClient.download how many bytes have arrived; posts the bar and the "x de y" text to
 * the main thread. An unknown total (0 or less) leaves the bar where it is.
 */
public final class DownloadProgressListener implements Function2<Long, Long, Unit> {
    public final Activity activity;
    public final LinearProgressIndicator progress;
    public final TextView text;

    public DownloadProgressListener(Activity activity, LinearProgressIndicator progress, TextView text) {
        this.activity = activity;
        this.progress = progress;
        this.text = text;
    }

    @Override
    public final Unit invoke(Long read, Long total) {
        Activity activity = this.activity;
        String readText = Formatter.formatShortFileSize(activity, read);
        String label = total > 0 ? activity.getString(R.string.pdf_descarga_de, readText, Formatter.formatShortFileSize(activity, total)) : readText;
        int percent = total > 0 ? (int)(read * 100 / total) : -1;
        activity.runOnUiThread(() -> {
            if (percent >= 0) {
                this.progress.setProgressCompat(percent, true);
            }
            this.text.setText(label);
        });
        return Unit.INSTANCE;
    }
}
