/*
 * Restores the saved theme choice when the process starts, then may start a background
 * installation report. The stored theme name is matched against each ThemeMode by name, and the
 * matching mode's night setting is applied. A separate preferences store holds a persistent random
 * installation id and the time of the last report. When at least 20 hours have passed since that
 * time, a named daemon thread runs an InstallReporter with that store and id.
 */
package com.eldaza.fecatolicaapp;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.UUID;

import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AppTheme;
import unnamed.InstallReporter;
import unnamed.ReporterThread;
import unnamed.ThemeMode;

public final class FeCatolicaApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        ThemeMode savedMode = null;
        EnumEntries enumEntries = ThemeMode.getEntries();
        enumEntries.getClass();
        Iterator iterator = enumEntries.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            // The stored value is read again on each pass. A missing or unrecognised name matches
            // no entry and leaves savedMode null.
            if (Intrinsics.areEqual(((ThemeMode) next).name(), getApplicationContext().getSharedPreferences("fecatolica", 0).getString("tema", null))) {
                savedMode = (ThemeMode) next;
                break;
            }
        }
        ThemeMode mode;
        ThemeMode themeMode = savedMode;
        // With nothing valid stored, the app follows the system setting.
        if (themeMode == null) {
            mode = ThemeMode.SISTEMA;
        } else {
            mode = themeMode;
        }
        AppTheme.apply(mode.nightMode);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("fecatolica_instalacion", 0);
        // Report the installation at most once every 20 hours.
        if (System.currentTimeMillis() - prefs.getLong("ultimo_reporte", 0) >= 72000000) {
            String installId = prefs.getString("id", null);
            // The id is created only on the first report attempt and saved, so later launches
            // reuse the same value.
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.getClass();
                editor.putString("id", installId);
                editor.apply();
                installId.getClass();
            }
            Thread t = new ReporterThread(new InstallReporter(prefs, installId));
            // As a daemon thread, it does not keep the runtime alive if it is still running when
            // other work ends.
            t.setDaemon(true);
            t.setName("reporte-instalacion");
            t.start();
        }
    }
}
