/*
 * Turns an incoming SMS broadcast into a stored transaction record when the sender matches a known
 * bank number. onReceive decodes the message parts with parseSmsMessage, then on an IO coroutine
 * looks the sender up in the bank company table, builds an SmsEntity and hands it to
 * SmsRepository.insertIfNotExists. A successful insert shows a notification and sends a local
 * broadcast so in-app listeners can refresh, while unknown senders and rejected inserts are only
 * logged.
 */
package kr.co.solvilia.bizpay_v1_moneytax.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.SmsMessage
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.NotificationUtil
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository

class SMSReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An absent extras bundle or "pdus" entry yields an empty array, so nothing below runs.
        val smsMessages = parseSmsMessage(intent.extras)

        if (smsMessages.isNotEmpty()) {
            // Sender and time come from the first decoded message, the body from all of them in
            // order (a long SMS arrives in several parts); a missing address becomes "Unknown" and
            // is looked up like any number.
            val sender = smsMessages[0].originatingAddress ?: "Unknown"
            val content = smsMessages.joinToString("") { it.messageBody ?: "" }
            val receivedTime = smsMessages[0].timestampMillis

            Log.d("SMSReceiver", "Sender: $sender\nContent: $content")

            // The database work runs off the main thread in a new scope that is not kept anywhere,
            // so onReceive returns before the lookup and insert finish.
            CoroutineScope(Dispatchers.IO).launch {
                val smsDao = DBProvider.getDatabase(context).smsDao()
                val repository = SmsRepository(smsDao)
                val bankDao = DBProvider.getDatabase(context).bankCompanyDao()
                // The sender string is passed to the lookup as is, so a number stored in another
                // format will not match.
                val bankData = bankDao.getBankCompanyByTelNumber(sender)
                if (bankData == null) {
                    Log.d("SMSReceiver", "No bank data found for sender: $sender")
                    return@launch
                }

                Log.d("SMSReceiver", "Bank data found: $bankData")
                val smsEntity = SmsEntity(
                    address = sender,
                    bankCd = bankData.bankCd,
                    bankNm = bankData.bankNm,
                    body = content,
                    receivedAt = receivedTime
                )
                // The returned flag alone decides between notifying and logging the message as a
                // duplicate.
                val inserted =  repository.insertIfNotExists(smsEntity)

                if (inserted) {
                    Log.d("SMSReceiver", "Inserted SMS: $smsEntity")
                    // The notification id depends only on sender and receive time, so the same
                    // message always maps to the same id and a later show with it replaces the
                    // earlier notification.
                    val uniqueId = (sender + "_" + receivedTime).hashCode()
                    NotificationUtil.show(
                        context,
                        "신규 거래내역이 수신되었습니다",
                        "장부에 등록 가능한 거래내역이 있습니다. 장부에 등록하시겠습니까?",
                        uniqueId
                    )
                    // ✅ 브로드캐스트로 알림 전송
                    val intent = Intent("kr.co.solvilia.bizpay_v1_moneytax.SMS_INSERTED")
                    // Listeners must register for this exact action string through
                    // LocalBroadcastManager to receive it.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                } else {
                    Log.d("SMSReceiver", "Duplicate SMS ignored: $smsEntity")
                }
            }
        }
    }

    private fun parseSmsMessage(bundle: Bundle?): Array<SmsMessage> {
        // Each element of "pdus" is one raw message part, and the "format" extra tells
        // createFromPdu how to decode it.
        val messages = bundle?.get("pdus") as? Array<*> ?: return emptyArray()

        return messages
            .map { SmsMessage.createFromPdu(it as ByteArray, bundle.getString("format")) }
            .toTypedArray()
    }

}
