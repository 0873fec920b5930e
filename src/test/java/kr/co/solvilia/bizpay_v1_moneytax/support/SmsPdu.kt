package kr.co.solvilia.bizpay_v1_moneytax.support

import android.content.Intent
import android.provider.Telephony
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.ZoneOffset

/**
 * An SMS_RECEIVED intent as the phone sends it: one 3GPP SMS-DELIVER PDU (UCS-2 text, no SMSC,
 * timestamp in UTC at whole seconds).
 */
fun smsReceivedIntent(sender: String, body: String, timeMillis: Long): Intent {
    val out = ByteArrayOutputStream()
    fun swapped(v: Int) = ((v % 10) shl 4) or (v / 10)
    out.write(0x00) // no SMSC
    out.write(0x04) // SMS-DELIVER
    val digits = sender.filter { it.isDigit() }
    out.write(digits.length)
    out.write(if (sender.startsWith("+")) 0x91 else 0x81)
    digits.chunked(2).forEach { pair ->
        val low = pair[0].digitToInt()
        val high = if (pair.length > 1) pair[1].digitToInt() else 0xF
        out.write((high shl 4) or low)
    }
    out.write(0x00) // protocol id
    out.write(0x08) // UCS-2
    val t = Instant.ofEpochMilli(timeMillis).atZone(ZoneOffset.UTC)
    listOf(t.year % 100, t.monthValue, t.dayOfMonth, t.hour, t.minute, t.second, 0).forEach { out.write(swapped(it)) }
    val text = body.toByteArray(Charsets.UTF_16BE)
    out.write(text.size)
    out.write(text)
    return Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
        .putExtra("pdus", arrayOf(out.toByteArray()))
        .putExtra("format", "3gpp")
}
