package kr.co.solvilia.bizpay_v1_moneytax.support

import android.content.Intent
import android.provider.Telephony
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.ZoneOffset

/**
 * An SMS_RECEIVED intent as the phone sends it: one 3GPP SMS-DELIVER PDU per part (UCS-2 text, no
 * SMSC, timestamp in UTC at whole seconds); a long SMS sent as several parts carries the
 * concatenation header in each.
 */
fun smsReceivedIntent(sender: String, body: String, timeMillis: Long, vararg moreParts: String): Intent {
    val parts = listOf(body) + moreParts
    val pdus = parts.mapIndexed { index, text ->
        val concat = if (parts.size > 1) byteArrayOf(5, 0, 3, 7, parts.size.toByte(), (index + 1).toByte()) else ByteArray(0)
        pdu(sender, text, timeMillis, concat)
    }
    return Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
        .putExtra("pdus", pdus.toTypedArray())
        .putExtra("format", "3gpp")
}

private fun pdu(sender: String, body: String, timeMillis: Long, header: ByteArray): ByteArray {
    val out = ByteArrayOutputStream()
    fun swapped(v: Int) = ((v % 10) shl 4) or (v / 10)
    out.write(0x00) // no SMSC
    out.write(if (header.isEmpty()) 0x04 else 0x44) // SMS-DELIVER, with a user data header if any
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
    out.write(header.size + text.size)
    out.write(header)
    out.write(text)
    return out.toByteArray()
}
