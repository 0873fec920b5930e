/*
 * Fakes two parts of the phone for the app tests: the SMS inbox content provider and the
 * notification access switch. Tests fill the inbox through install, which registers the provider
 * under authority "sms". The app's queries then get the matching rows newest first.
 * enableNotificationAccess writes the secure setting that lists the app's listener service as
 * enabled.
 */
package kr.co.solvilia.bizpay_v1_moneytax.support

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.Settings
import kr.co.solvilia.bizpay_v1_moneytax.listener.NotificationListenerService
import org.robolectric.Robolectric

/** The phone's SMS inbox (authority "sms"): rows of _id, address, date, body, read by date. */
class FakeSmsInbox : ContentProvider() {
    data class Sms(val id: Long, val address: String, val date: Long, val body: String)

    companion object {
        /**
         * Shared by every test in the JVM; install clears it before adding new rows.
         */
        val messages = mutableListOf<Sms>()

        fun install(vararg sms: Sms) {
            messages.clear()
            messages.addAll(sms)
            Robolectric.setupContentProvider(FakeSmsInbox::class.java, "sms")
        }
    }

    override fun onCreate() = true

    // Handles the two selections the app sends: "date BETWEEN ? AND ?" and "date >= ?".
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // With "date >= ?" only one argument is given, so the upper bound falls back to
        // Long.MAX_VALUE; with no arguments the whole inbox matches.
        val from = selectionArgs?.getOrNull(0)?.toLong() ?: Long.MIN_VALUE
        val to = selectionArgs?.getOrNull(1)?.toLong() ?: Long.MAX_VALUE
        val columns = projection ?: arrayOf("_id", "address", "date", "body")
        val cursor = MatrixCursor(columns)
        // Both ends are inclusive, and rows come out newest first.
        messages.filter { it.date in from..to }.sortedByDescending { it.date }.forEach { sms ->
            cursor.addRow(columns.map { mapOf("_id" to sms.id, "address" to sms.address, "date" to sms.date, "body" to sms.body)[it] })
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

/** The user turning on notification access for the app in the system settings. */
fun enableNotificationAccess(context: Context) {
    // Writes only this app's component, replacing whatever the setting held before.
    Settings.Secure.putString(
        context.contentResolver,
        "enabled_notification_listeners",
        ComponentName(context, NotificationListenerService::class.java).flattenToString()
    )
}
