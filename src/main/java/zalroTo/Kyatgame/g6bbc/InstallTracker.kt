package zalroTo.Kyatgame.g6bbc

import android.content.Context

/**
 * Remembers, in the app's preferences, that the app_install event has been tracked.
 */
object InstallTracker {

    private const val PREFS = "install_tracker"
    private const val KEY_REPORTED = "app_install_reported"

    @JvmStatic
    fun isReported(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_REPORTED, false)

    @JvmStatic
    fun markReported(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_REPORTED, true)
            .commit()
    }
}
