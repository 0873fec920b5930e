/*
 * On device boot, copies recent inbox SMS from senders that match a stored bank phone number into
 * the local database. onReceive first checks the READ_SMS permission and a non-empty saved
 * "push_setting" value on the calling thread. It then launches an IO coroutine that queries the
 * SMS provider for the last 24 hours, newest first. Each row is matched to a bank record by its
 * sender address, and matched rows become SmsEntity records passed to
 * SmsRepository.insertIfNotExists. Each successful insert sends a local broadcast so listeners can
 * refresh, while rows with no bank match are skipped.
 */
package kr.co.solvilia.bizpay_v1_moneytax.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action returns at once.
        if (intent?.action != Intent.ACTION_BOOT_COMPLETED) return

        Log.d("BootReceiver", "Boot completed. (inbox backfill)")

        // READ_SMS 없으면 접근 금지
        val hasReadSms = ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.READ_SMS
        ) == PackageManager.PERMISSION_GRANTED

        if (!hasReadSms) {
            Log.w("BootReceiver", "READ_SMS not granted. Skip inbox query.")
            return
        }

        val pushSetting = SharedPreferenceHelper.getString(context, "push_setting")
        if (pushSetting.isEmpty()) {
            Log.d("BootReceiver", "push_setting empty. Skip inbox query.")
            return
        }

        // launch returns immediately, so onReceive finishes before the query runs, and the
        // coroutine is not bound to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            val uri = Uri.parse("content://sms/inbox")
            val projection = arrayOf("address", "body", "date")

            // 예: 최근 24시간 이내
            val since = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
            // Worked number: 24 * 60 * 60 * 1000L = 86,400,000 ms, so at time T only rows with
            // date >= T - 86,400,000 match; the L suffix makes the product a Long.
            val selection = "date >= ?"
            val selectionArgs = arrayOf(since.toString())

            try {
                context.contentResolver.query(uri, projection, selection, selectionArgs, "date DESC")
                    ?.use { cursor ->

                        val appDatabase = DBProvider.getDatabase(context)
                        val smsDao = appDatabase.smsDao()
                        val bankCompanyDao = appDatabase.bankCompanyDao()
                        val smsRepository = SmsRepository(smsDao)

                        var count = 0
                        val maxCount = 50  // 필요시 제한

                        // The cap counts every row read, including unmatched senders skipped
                        // below, so at most the 50 newest rows are examined, not 50 inserts.
                        while (cursor.moveToNext() && count < maxCount) {
                            count++
                            val sender = cursor.getString(cursor.getColumnIndexOrThrow("address"))
                            val body = cursor.getString(cursor.getColumnIndexOrThrow("body"))
                            val date = cursor.getLong(cursor.getColumnIndexOrThrow("date"))

                            val bankCompany =
                                bankCompanyDao.getBankCompanyByTelNumber(sender) ?: run {
                                    Log.d("BootReceiver", "No bank data for sender: $sender")
                                    // run is inline, so this continue still targets the while
                                    // loop.
                                    continue
                                }

                            val smsEntity = SmsEntity(
                                address = sender,
                                bankCd = bankCompany.bankCd,
                                bankNm = bankCompany.bankNm,
                                body = body,
                                receivedAt = date
                            )

                            // A false result is treated as a duplicate and only logged.
                            val inserted = smsRepository.insertIfNotExists(smsEntity)
                            if (inserted) {
                                Log.d("BootReceiver", "Inserted SMS: $smsEntity")
                                // One broadcast is sent per inserted row rather than one per
                                // batch.
                                LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(Intent("kr.co.solvilia.bizpay_v1_moneytax.SMS_INSERTED"))
                            } else {
                                Log.d("BootReceiver", "Duplicate SMS ignored: $smsEntity")
                            }
                        }
                    }
            } catch (se: SecurityException) {
                // Caught before Throwable, so a permission lost after the earlier check gets its
                // own log message.
                Log.e("BootReceiver", "SecurityException: READ_SMS denied at runtime", se)
            } catch (e: Throwable) {
                // Any other failure, such as a missing column from getColumnIndexOrThrow, ends the
                // whole backfill, and rows inserted before it remain.
                Log.e("BootReceiver", "Inbox query error", e)
            }
        }
    }
}
