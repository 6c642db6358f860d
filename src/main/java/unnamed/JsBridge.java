package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.webkit.JavascriptInterface;

import com.eldaza.fecatolicaapp.pagina.PaginaActivity;

import java.util.Locale;

/**
 * window.FeApp for the page's reader. Its calls arrive on the WebView's bridge thread and are
 * handed to the main thread. TextToSpeech is created on the first request, in Spanish, and the
 * request waits in speechParams until the engine is ready. Utterances that end report "fin" or
 * "error" through onSpeechEvent.
 */
public final class JsBridge extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    public final PaginaActivity activity;

    public JsBridge(PaginaActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void speak(final String texto, final float velocidad, final int id) {
        this.activity.handler.post(() -> {
            PaginaActivity activity = this.activity;
            // The newest request is the current one; older ids become stale.
            activity.speechId = id;
            if (activity.tts == null || !activity.ttsReady) {
                activity.speechParams = new SpeechParams(texto, velocidad, id);
                if (activity.tts == null && !activity.isDestroyed()) {
                    activity.tts = new TextToSpeech(activity, this);
                    activity.tts.setOnUtteranceProgressListener(this);
                }
                return;
            }
            activity.speak(texto, velocidad, id);
        });
    }

    @JavascriptInterface
    public final void stop() {
        this.activity.handler.post(() -> {
            PaginaActivity activity = this.activity;
            activity.speechParams = null;
            activity.speaking = false;
            if (activity.tts != null) {
                activity.tts.stop();
            }
        });
    }

    /** On the main thread. */
    @Override
    public final void onInit(int status) {
        PaginaActivity activity = this.activity;
        TextToSpeech tts = activity.tts;
        if (tts == null) {
            return;
        }
        SpeechParams params = activity.speechParams;
        activity.speechParams = null;
        if (status != TextToSpeech.SUCCESS) {
            // The next request tries a new engine.
            tts.shutdown();
            activity.tts = null;
            if (params != null) {
                activity.evaluateLector("error", params.id);
            }
            return;
        }
        int result = tts.setLanguage(new Locale("es"));
        activity.noLanguage = result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED;
        activity.ttsReady = true;
        if (params != null) {
            activity.speak(params.texto, params.velocidad, params.id);
        }
    }

    @Override
    public final void onStart(String utteranceId) {
    }

    @Override
    public final void onDone(String utteranceId) {
        this.activity.handler.post(() -> this.activity.onSpeechEvent(utteranceId, "fin"));
    }

    @Override
    public final void onError(String utteranceId) {
        this.activity.handler.post(() -> this.activity.onSpeechEvent(utteranceId, "error"));
    }
}
