/*
 * Shows one site page in a WebView, chosen by the intent extras slug (default "home"), ancla and
 * nombre. onCreate sets the toolbar and its share action, then configures the WebView with
 * JavaScript, DOM storage, an extended user agent, a page bridge named FeApp and custom clients.
 * It then either restores saved WebView state or calls loadPage. loadPage picks a cache mode from
 * connectivity, loads the URL built from slug, dark mode and anchor, and arms a 20-second timeout.
 * showOfflineState cancels that timeout and shows a status panel. Text-to-speech requests and
 * events carry an id compared with speechId, and their outcomes go back to the page through
 * evaluateLector. Lifecycle methods stop speech and pause or release the WebView and speech
 * engine.
 */
package com.eldaza.fecatolicaapp.pagina;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;

import com.eldaza.fecatolicaapp.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.LinkedHashSet;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.BackCallback;
import unnamed.ClickListener;
import unnamed.Constants;
import unnamed.HttpClient;
import unnamed.JsBridge;
import unnamed.MenuListener;
import unnamed.PageChromeClient;
import unnamed.PageWebViewClient;
import unnamed.SpeechParams;
import unnamed.TextDrawable;
import unnamed.ThemeInstaller;
import unnamed.TimeoutTask;
import unnamed.TitleLoader;

public final class PaginaActivity extends AppCompatActivity {
    /**
     * Anchor from the "ancla" extra. It is used for the initial URL and is the fallback in
     * currentAnchor.
     */
    public String anchor;
    public LinearProgressIndicator progressBar;
    /**
     * True between onResume and onPause. speak answers "pausa" instead of speaking while it is
     * false.
     */
    public boolean resumed;
    public String slug;
    /**
     * True only after the speech engine accepts an utterance. It is cleared on pause and on a
     * matching speech event.
     */
    public boolean speaking;
    /**
     * Current utterance id. speak and onSpeechEvent ignore any id that differs, so events from an
     * earlier utterance are dropped.
     */
    public int speechId;
    public SpeechParams speechParams;
    public TextToSpeech tts;
    public WebView webView;
    public String titulo;
    public MaterialToolbar barra;
    /**
     * Set by showOfflineState.
     */
    public boolean offline;
    /**
     * When true, speak reports "sin-idioma" to the page instead of speaking.
     */
    public boolean noLanguage;
    public boolean ttsReady;
    /**
     * Main-thread handler where the load timeout is posted and cancelled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TimeoutTask timeoutTask = new TimeoutTask(this, (byte) 0);
    /**
     * Load timeout in milliseconds (20 seconds).
     */
    public final short timeoutMs = 20000;
    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeInstaller.aplicarTema(this);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_pagina);
        HttpClient.enableEdgeToEdge(this);
        String extra = getIntent().getStringExtra("slug");
        // Without a slug extra, the activity loads the "home" page.
        this.slug = extra == null ? "home" : extra;
        this.anchor = getIntent().getStringExtra("ancla");
        this.titulo = getIntent().getStringExtra("nombre");
        View findViewById = findViewById(R.id.barra);
        this.barra = (MaterialToolbar) findViewById;
        MaterialToolbar barra = this.barra;
        if (barra != null) {
            HttpClient.applyTopInsets(barra);
            MaterialToolbar barra2 = this.barra;
            if (barra2 != null) {
                HttpClient.handleBackNavigation(barra2, this);
                Toolbar toolbar2 = this.barra;
                if (toolbar2 != null) {
                    String str = this.titulo;
                    if (str == null) {
                        str = getString(R.string.app_name);
                    }
                    toolbar2.setTitle(str);
                    // With no name extra, the toolbar shows the app name until TitleLoader runs.
                    // It is launched in the lifecycle scope, so it is cancelled when the activity
                    // is destroyed.
                    if (this.titulo == null) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TitleLoader(this, null, (byte) 2));
                    }
                    MaterialToolbar barra3 = this.barra;
                    if (barra3 != null) {
                        barra3.inflateMenu(R.menu.barra_pagina);
                        Toolbar toolbar3 = this.barra;
                        if (toolbar3 != null) {
                            MenuItem shareAction = toolbar3.getMenu().findItem(R.id.accion_compartir);
                            // Share icon at size 19 in the gold colour.
                            shareAction.setIcon(new TextDrawable(this, "fa-share-nodes", 19.0f, getColor(R.color.gold_300)));
                            Toolbar toolbar4 = this.barra;
                            if (toolbar4 != null) {
                                toolbar4.setOnMenuItemClickListener(new MenuListener(this, (byte) 4));
                                View findViewById2 = findViewById(R.id.cuerpo);
                                HttpClient.applyBottomInsetsPadding(findViewById2);
                                View findViewById3 = findViewById(R.id.progreso);
                                this.progressBar = (LinearProgressIndicator) findViewById3;
                                View findViewById4 = findViewById(R.id.web);
                                this.webView = (WebView) findViewById4;
                                WebView webView2 = this.webView;
                                if (webView2 != null) {
                                    webView2.setBackgroundColor(getColor(R.color.fondo));
                                    WebView webView3 = this.webView;
                                    if (webView3 != null) {
                                        WebSettings settings = webView3.getSettings();
                                        settings.setJavaScriptEnabled(true);
                                        settings.setDomStorageEnabled(true);
                                        // Appends an app marker to the WebView's default agent
                                        // string instead of replacing it.
                                        settings.setUserAgentString(settings.getUserAgentString() + " FeCatolicaApp/1.0 (Android)");
                                        settings.setSupportZoom(false);
                                        settings.setAllowFileAccess(false);
                                        settings.setAllowContentAccess(false);
                                        // Mode 1 is MIXED_CONTENT_NEVER_ALLOW, so a secure page
                                        // does not load insecure subresources.
                                        settings.setMixedContentMode(1);
                                        WebView webView4 = this.webView;
                                        if (webView4 != null) {
                                            // Exposes JsBridge to page scripts as window.FeApp.
                                            webView4.addJavascriptInterface(new JsBridge(this), "FeApp");
                                            WebView webView5 = this.webView;
                                            if (webView5 != null) {
                                                webView5.setWebViewClient(new PageWebViewClient(this));
                                                WebView webView6 = this.webView;
                                                if (webView6 != null) {
                                                    webView6.setWebChromeClient(new PageChromeClient(this));
                                                    getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, (byte) 2));
                                                    // restoreState returns null when it cannot restore.
                                                    // Then, as on a fresh start, the page is loaded from
                                                    // scratch. A successful restore keeps the saved
                                                    // history and does not arm the load timeout.
                                                    if (savedInstanceState == null || webView6.restoreState(savedInstanceState) == null) {
                                                        loadPage(false);
                                                        return;
                                                    }
                                                    return;
                                                }
                                                Intrinsics.throwUninitializedProperty("web");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedProperty("web");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedProperty("web");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedProperty("web");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedProperty("web");
                                throw null;
                            }
                            Intrinsics.throwUninitializedProperty("barra");
                            throw null;
                        }
                        Intrinsics.throwUninitializedProperty("barra");
                        throw null;
                    }
                    Intrinsics.throwUninitializedProperty("barra");
                    throw null;
                }
                Intrinsics.throwUninitializedProperty("barra");
                throw null;
            }
            Intrinsics.throwUninitializedProperty("barra");
            throw null;
        }
        Intrinsics.throwUninitializedProperty("barra");
        throw null;
    }

    @Override
    public final void onDestroy() {
        // Removes a pending timeout so it cannot run against a destroyed activity. stop, then
        // shutdown, releases the speech engine, and clearing tts makes later speak calls do
        // nothing.
        this.handler.removeCallbacks(this.timeoutTask);
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        TextToSpeech textToSpeech2 = this.tts;
        if (textToSpeech2 != null) {
            textToSpeech2.shutdown();
        }
        this.tts = null;
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.destroy();
            super.onDestroy();
            return;
        }
        Intrinsics.throwUninitializedProperty("web");
        throw null;
    }

    @Override
    public final void onPause() {
        this.resumed = false;
        // Interrupts any speech in progress and reports "pausa" to the page for the current id, so
        // the page can update its reader state.
        if (this.speaking) {
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                textToSpeech.stop();
            }
            this.speaking = false;
            evaluateLector("pausa", this.speechId);
        }
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.onPause();
            super.onPause();
            return;
        }
        Intrinsics.throwUninitializedProperty("web");
        throw null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.onResume();
        } else {
            Intrinsics.throwUninitializedProperty("web");
            throw null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.saveState(outState);
        } else {
            Intrinsics.throwUninitializedProperty("web");
            throw null;
        }
    }

    /**
     * Handles a speech event for the utterance id string set in speak. A null, non-numeric or
     * outdated id is ignored. For example, "3" while speechId is 3 clears speaking and forwards
     * the state with id 3.
     */
    public final void onSpeechEvent(String id, String estado) {
        Integer num;
        if (id == null) {
            num = null;
        } else {
            num = StringsKt.toIntOrNull(id);
        }
        if (num != null && num.intValue() == this.speechId) {
            this.speaking = false;
            evaluateLector(estado, num.intValue());
        }
    }

    /**
     * Prefers the non-empty fragment of the URL now shown, so "…/page#intro" gives "intro". An
     * empty fragment, no fragment or no URL falls back to the intent anchor, which may be null.
     */
    public final String currentAnchor() {
        String fragment;
        WebView webView2 = this.webView;
        String str = null;
        if (webView2 != null) {
            String url = webView2.getUrl();
            if (url != null && (fragment = Uri.parse(url).getFragment()) != null) {
                if (fragment.length() > 0) {
                    str = fragment;
                }
                if (str != null) {
                    return str;
                }
            }
            return this.anchor;
        }
        Intrinsics.throwUninitializedProperty("web");
        throw null;
    }

    public final void evaluateLector(String estado, int id) {
        WebView webView2 = this.webView;
        if (webView2 != null) {
            // The page function is called only if it exists. The script result is discarded
            // because no callback is passed.
            webView2.evaluateJavascript("window.feAppLector&&window.feAppLector('" + estado + "'," + id + ")", null);
        } else {
            Intrinsics.throwUninitializedProperty("web");
            throw null;
        }
    }

    /**
     * Starts a page load. It hides the status panel (8 is GONE), shows the loading view (0 is
     * VISIBLE), picks a cache mode, loads the URL and restarts the timeout.
     */
    public final void loadPage(boolean skipNetworkCheck) {
        View findViewById = findViewById(R.id.estado);
        findViewById.setVisibility(8);
        View findViewById2 = findViewById(R.id.cargando);
        findViewById2.setVisibility(0);
        WebView webView2 = this.webView;
        String str = null;
        if (webView2 != null) {
            WebSettings settings = webView2.getSettings();
            int cacheMode;
            // Mode -1 is LOAD_DEFAULT. Passing true forces it without any connectivity check.
            if (skipNetworkCheck) {
                cacheMode = -1;
            } else {
                // Without a validated connection, prefer cached content.
                ConnectivityManager systemService = getSystemService(ConnectivityManager.class);
                Network activeNetwork;
                NetworkCapabilities capabilities;
                // Capability 12 is NET_CAPABILITY_INTERNET. No manager, no active network or no
                // capabilities all count as not connected.
                boolean connected = systemService != null
                        && (activeNetwork = systemService.getActiveNetwork()) != null
                        && (capabilities = systemService.getNetworkCapabilities(activeNetwork)) != null
                        && capabilities.hasCapability(12);
                if (connected) {
                    cacheMode = -1;
                } else {
                    // Mode 1 is LOAD_CACHE_ELSE_NETWORK, so cached copies are used even if stale.
                    cacheMode = 1;
                }
            }
            settings.setCacheMode(cacheMode);
        } else {
            Intrinsics.throwUninitializedProperty("web");
            throw null;
        }
        WebView webView3 = this.webView;
        if (webView3 != null) {
            LinkedHashSet languages = Constants.allowedHosts;
            String str2 = this.slug;
            if (str2 != null) {
                str = str2;
            } else {
                Intrinsics.throwUninitializedProperty("slug");
                throw null;
            }
            // The URL always uses the intent anchor, not currentAnchor. The dark flag is the same
            // night-mode mask test used elsewhere (uiMode & 48 == 32).
            webView3.loadUrl(Constants.buildPageUrl(str, (getResources().getConfiguration().uiMode & 48) == 32, this.anchor));
            Handler handler2 = this.handler;
            Runnable timeout = this.timeoutTask;
            // Removing first leaves at most one pending timeout, and each reload restarts the full
            // 20 seconds.
            handler2.removeCallbacks(timeout);
            handler2.postDelayed(timeout, (long) this.timeoutMs);
            return;
        }
        Intrinsics.throwUninitializedProperty("web");
        throw null;
    }

    /**
     * Speaks text for the page only when the engine exists and id matches speechId. Otherwise the
     * call is silently dropped.
     */
    public final void speak(String texto, float velocidad, int id) {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null && id == this.speechId) {
            if (!this.resumed) {
                evaluateLector("pausa", id);
            } else if (this.noLanguage) {
                evaluateLector("sin-idioma", id);
            } else {
                // The rate is clamped to 0.5 to 2.0, so a request of 3.0 plays at 2.0. The text is
                // cut to the engine's maximum input length.
                textToSpeech.setSpeechRate(RangesKt.coerceIn(velocidad, 0.5f, 2.0f));
                boolean z = false;
                // Queue mode 0 (QUEUE_FLUSH) drops anything already queued. A return of 0 means
                // SUCCESS. The id string becomes the utterance id that onSpeechEvent parses back.
                if (textToSpeech.speak(StringsKt.take(texto, TextToSpeech.getMaxSpeechInputLength()), 0, (Bundle) null, String.valueOf(id)) == 0) {
                    z = true;
                }
                this.speaking = z;
                if (!z) {
                    evaluateLector("error", id);
                }
            }
        }
    }

    /**
     * Cancels the pending load timeout and marks the page offline. It then hides the progress bar
     * and loading view and shows the status panel with a wifi icon, the offline title and message,
     * and a button whose click handler gets this activity.
     */
    public final void showOfflineState() {
        this.handler.removeCallbacks(this.timeoutTask);
        this.offline = true;
        LinearProgressIndicator linearProgressIndicator = this.progressBar;
        if (linearProgressIndicator != null) {
            linearProgressIndicator.setVisibility(8);
            View findViewById = findViewById(R.id.cargando);
            findViewById.setVisibility(8);
            View findViewById2 = findViewById(R.id.estado);
            findViewById2.setVisibility(0);
            View findViewById3 = findViewById(R.id.estado_icono);
            HttpClient.showIcon((TextView) findViewById3, "fa-wifi");
            ((TextView) findViewById(R.id.estado_titulo)).setText(R.string.sin_conexion_titulo);
            TextView statusText = (TextView) findViewById(R.id.estado_texto);
            String message = getString(R.string.sin_conexion);
            LinkedHashSet languages = Constants.allowedHosts;
            statusText.setText("" + message);
            findViewById(R.id.estado_boton).setOnClickListener(new ClickListener(this, (byte) 4));
            return;
        }
        Intrinsics.throwUninitializedProperty("progreso");
        throw null;
    }
}
