/*
 * Posts a high-priority notification that opens MainActivity, and skips with a log line whenever
 * the app cannot post. show checks the Android 13+ POST_NOTIFICATIONS permission first, then
 * creates the single app channel on Android 8+. It then builds the notification and confirms
 * notifications are enabled before calling notify, which has its SecurityException caught. Every
 * notification uses one channel id, so the importance chosen when that channel is first created
 * applies to all of them.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.utils

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import kr.co.solvilia.bizpay_v1_moneytax.MainActivity
import kr.co.solvilia.bizpay_v1_moneytax.R

/**
 * 🔔 NotificationUtil
 * - POST_NOTIFICATIONS 권한(Android 13+) 없으면 조용히 skip (크래시 방지)
 */
object NotificationUtil {

    /**
     * Shared by ensureChannel and the builder in show. Changing it registers a separate new
     * channel.
     */
    private const val CHANNEL_ID = "bizpay_v1_moneytax_channel"
    private const val CHANNEL_NAME = "BizPay V1 MoneyTax Notifications"
    private const val CHANNEL_DESC = "SMS 수신 및 기타 알림"

    /**
     * Channels only exist from API 26. An existing channel is reused, so repeated calls from show
     * only re-register the same id.
     */
    private fun ensureChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val ch = nm.getNotificationChannel(CHANNEL_ID) ?: NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = CHANNEL_DESC
        }
        nm.createNotificationChannel(ch)
    }

    private fun hasPostNotificationsPermission(context: Context): Boolean {
        // Below API 33 there is no runtime notification permission to request, so posting is
        // treated as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Every caller gets request code 0 and the same target, so FLAG_UPDATE_CURRENT reuses one
     * PendingIntent. FLAG_IMMUTABLE is required when targeting API 31+. CLEAR_TOP brings an
     * existing MainActivity forward instead of stacking another copy.
     */
    private fun defaultContentIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The default id is current millis modulo Int.MAX_VALUE, so it fits an Int and usually differs
     * per call, letting notifications stack. Two calls in the same millisecond share an id, and
     * the second replaces the first.
     */
    fun show(
        context: Context,
        title: String,
        message: String,
        notificationId: Int = (System.currentTimeMillis() % Int.MAX_VALUE).toInt(),
        contentIntent: PendingIntent = defaultContentIntent(context)
    ) {
        // Checked before the channel is created, so a denied permission leaves no side effects.
        if (!hasPostNotificationsPermission(context)) {
            Log.w("NotificationUtil", "POST_NOTIFICATIONS not granted; skip notify()")
            return
        }

        ensureChannel(context)

        // The collapsed view shows the first 50 characters, and BigTextStyle shows the full
        // message when expanded.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setContentTitle(title)
            .setContentText(message.take(50))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)   // ✅ 중요도 강제
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

        val nm = NotificationManagerCompat.from(context)
        // Covers the user turning notifications off in system settings, which is separate from the
        // runtime permission check above.
        if (!nm.areNotificationsEnabled()) {
            Log.w("NotificationUtil", "Notifications disabled for the app; skip notify()")
            return
        }

        // A SecurityException from notify is logged and dropped, so callers never see it.
        try {
            nm.notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            Log.e("NotificationUtil", "notify() SecurityException", e)
        }
    }
}
