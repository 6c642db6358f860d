package unnamed;

import android.net.Uri;
import android.widget.TextView;

import com.eldaza.fecatolicaapp.pdf.PdfActivity;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;
import java.util.LinkedHashSet;

/**
 * Each create() yields a fresh instance carrying the same document, file, activity and views, with
 * the new scope attached.
 */
public final class PdfDownloader extends SuspendContinuationImpl implements bo {
    public Object scope;
    public final Document document;
    public final File file;
    public final PdfActivity activity;
    public final LinearProgressIndicator progress;
    public final TextView label;

    public PdfDownloader(Document document, File outputFile, PdfActivity activity, LinearProgressIndicator progress, TextView label, nd completion) {
        super(completion);
        this.document = document;
        this.file = outputFile;
        this.activity = activity;
        this.progress = progress;
        this.label = label;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        ie downloadScope = (ie)scope;
        // Builds a new instance for the given continuation and runs it at once with UNIT.
        return ((PdfDownloader)this.create((nd)continuation, (Object)downloadScope)).invokeSuspend(AppUtils.UNIT);
    }

    @Override
    public final nd create(nd continuation, Object scope) {
        LinearProgressIndicator progress = this.progress;
        TextView label = this.label;
        PdfDownloader downloader = new PdfDownloader(this.document, this.file, this.activity, progress, label, continuation);
        downloader.scope = scope;
        return downloader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ie downloadScope = (ie)this.scope;
        // The incoming result goes through throwOnFailure before any download starts.
        HttpClient.throwOnFailure(result);
        Document document = this.document;
        File file = this.file;
        PdfActivity activity = this.activity;
        LinearProgressIndicator progress = this.progress;
        TextView text = this.label;
        Object outcome;
        try {
            LinkedHashSet allowedHosts = Constants.allowedHosts;
            // Uri.encode escapes the name, slashes included, so it stays one path segment; e.g. "a
            // b.pdf" becomes "a%20b.pdf".
            String urlPath = "https://portal.example/assets/documents/" + Uri.encode(document.name);
            DownloadStatusListener commitListener = new DownloadStatusListener(activity, (byte)1);
            DownloadProgressListener progressListener = new DownloadProgressListener(activity, progress, text);
            HttpClient.download(urlPath, file, commitListener, progressListener);
            outcome = AppUtils.UNIT;
        } catch (Throwable throwable) {
            outcome = new q30(throwable);
        }
        // Yields true only when download returned normally, false on any thrown failure.
        return !(outcome instanceof q30);
    }
}
