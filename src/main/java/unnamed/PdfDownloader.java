/*
 * Downloads a document's PDF into a local file, and opens and closes such files for rendering. The
 * download runs as a Kotlin suspend lambda whose body never suspends. download() creates an
 * instance and invokes it synchronously; it reports success as a Boolean. open() pairs a read-only
 * file descriptor with a PdfRenderer and the display density, and close() releases them in
 * renderer-then-descriptor order.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import com.eldaza.fecatolicaapp.pdf.PdfActivity;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;
import java.util.LinkedHashSet;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PdfDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only on copies made by create; the instance built by download itself keeps it null.
     */
    public Object scope;
    public final DocumentEntry document;
    public final File file;
    public final PdfActivity activity;
    public final LinearProgressIndicator progress;
    public final TextView label;

    public PdfDownloader(DocumentEntry document, File outputFile, PdfActivity activity, LinearProgressIndicator progress, TextView label, Continuation completion) {
        super(2, completion);
        this.document = document;
        this.file = outputFile;
        this.activity = activity;
        this.progress = progress;
        this.label = label;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope downloadScope = (CoroutineScope)scope;
        // Each invoke builds a fresh copy through create and runs its body with Unit as the
        // resumed value.
        return ((PdfDownloader)this.create((Object)downloadScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        LinearProgressIndicator progress = this.progress;
        TextView label = this.label;
        // The copy carries over the captured document, file, activity and views, so the original
        // instance stays unchanged.
        PdfDownloader downloader = new PdfDownloader(this.document, this.file, this.activity, progress, label, continuation);
        downloader.scope = scope;
        return downloader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope downloadScope = (CoroutineScope)this.scope;
        // A failure result would be rethrown here; Unit passes through.
        ResultKt.throwOnFailure(result);
        DocumentEntry document = this.document;
        File file = this.file;
        PdfActivity activity = this.activity;
        LinearProgressIndicator progress = this.progress;
        TextView text = this.label;
        Object outcome;
        try {
            LinkedHashSet allowedHosts = Constants.allowedHosts;
            // Uri.encode percent-encodes the file name, so for example "Mi Doc.pdf" becomes
            // "Mi%20Doc.pdf" in the request path.
            String urlPath = Constants.SITE + "assets/documents/" + Uri.encode(document.fileName);
            DownloadStatusListener commitListener = new DownloadStatusListener(activity, (byte)1);
            // The progress listener receives the indicator and label to update while bytes arrive.
            DownloadProgressListener progressListener = new DownloadProgressListener(activity, progress, text);
            HttpClient.download(urlPath, file, commitListener, progressListener);
            outcome = Unit.INSTANCE;
        } catch (Throwable throwable) {
            outcome = ResultKt.createFailure(throwable);
        }
        // True only when HttpClient.download returned without throwing.
        return !(outcome instanceof Result.Failure);
    }

    /** Runs the download block on the calling thread; true when the whole file was saved. */
    public static boolean download(DocumentEntry document, File file, PdfActivity activity, LinearProgressIndicator progress, TextView label) {
        // The null continuation and null scope work because invokeSuspend returns its Boolean
        // directly instead of suspending.
        return (Boolean)new PdfDownloader(document, file, activity, progress, label, null).invoke(null, null);
    }

    /** Opens the file for rendering; null when it is missing or not a PDF. */
    public static Opened open(File file) {
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // PdfRenderer throws for files that are not valid PDFs; density comes from the system
            // display metrics, not an activity's.
            return new Opened(descriptor, new PdfRenderer(descriptor), Resources.getSystem().getDisplayMetrics().density);
        } catch (Exception e) {
            // The renderer never exists on this path, so only a descriptor that was opened needs
            // closing.
            close(null, descriptor);
            return null;
        }
    }

    /** Closes the renderer, then its descriptor; either may be null. */
    public static void close(PdfRenderer renderer, ParcelFileDescriptor descriptor) {
        // Exceptions from closing are swallowed; if renderer.close throws, the descriptor close in
        // the same try is skipped.
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception ignored) {
        }
    }

    /** An open document: its descriptor, its renderer, and pixels per PDF point for rendering. */
    public static final class Opened {
        public final ParcelFileDescriptor descriptor;
        public final PdfRenderer renderer;
        public final float density;

        public Opened(ParcelFileDescriptor descriptor, PdfRenderer renderer, float density) {
            this.descriptor = descriptor;
            this.renderer = renderer;
            this.density = density;
        }
    }
}
