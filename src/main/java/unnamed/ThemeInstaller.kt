@file:JvmName("ThemeInstaller")

package unnamed

import android.app.Activity
import com.eldaza.fecatolicaapp.R

/** Gives a screen the app's theme; call it before super.onCreate. */
fun Activity.aplicarTema() = setTheme(R.style.Theme_FeCatolica)
