/*
 * Gives every caller the same app-private preferences file, looked up by name on each call, and
 * wraps string and boolean reads and writes on it.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file. A missing string reads as "", a missing boolean as null.
 */
object SharedPreferenceHelper {
    private const val PREFS_NAME = "bizpay_v1_moneytax_prefs"

    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A stored "" and a missing key both read back as "", so callers cannot tell them apart.
     */
    fun getString(context: Context, key: String): String =
        getPrefs(context).getString(key, null) ?: ""

    fun putString(context: Context, key: String, value: String) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later get sees the new value right away.
        getPrefs(context).edit().putString(key, value).apply()
    }

    fun getBoolean(context: Context, key: String): Boolean? {
        val prefs = getPrefs(context)
        // contains separates "never set" (null) from a stored false, so the false default is only
        // a placeholder that a present key never falls back to.
        return if (prefs.contains(key)) prefs.getBoolean(key, false) else null
    }

    fun putBoolean(context: Context, key: String, value: Boolean) {
        getPrefs(context).edit().putBoolean(key, value).apply()
    }
}
