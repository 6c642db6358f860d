package unnamed

import androidx.appcompat.app.AppCompatDelegate

/** The app's themes; "tema" in prefs "fecatolica" stores one of these names. */
enum class ThemeMode(@JvmField val nightMode: Int) {
    SISTEMA(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    CLARO(AppCompatDelegate.MODE_NIGHT_NO),
    OSCURO(AppCompatDelegate.MODE_NIGHT_YES)
}

object AppTheme {
    /** Sets the whole app's night mode; open activities are recreated to follow it. */
    @JvmStatic
    fun apply(nightMode: Int) = AppCompatDelegate.setDefaultNightMode(nightMode)
}
