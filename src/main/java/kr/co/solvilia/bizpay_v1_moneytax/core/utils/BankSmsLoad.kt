/*
 * Reads the last seven days of inbox SMS from the Android Telephony provider, matches each message
 * to a bank from the bank company repository, and saves matched messages as pending SmsEntity
 * rows. loadSms first copies every cursor row into ImportedSms values, then matches each one by
 * sender number, falling back to a bank-name keyword. Only after a bank is found is
 * shouldIgnoreByAd used to drop opt-out advertising and verification-code texts. extractJsonText
 * is a standalone helper that loadSms does not call.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.utils

import android.content.Context
import android.provider.Telephony

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums.PendingEnum
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.BankCompanyRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository

import org.json.JSONObject

object BankSmsLoad {

    /**
     * One cursor row with address and body already trimmed; type is always "SMS" because only the
     * inbox URI is queried.
     */
    data class ImportedSms(
        val smsId: Long,
        val address: String,
        val body: String,
        val timestamp: Long,
        val type: String
    )

    /**
     * Title and body are joined with a space and lowercased, then checked for exact substrings.
     * The lowercase step leaves Korean text unchanged, so each spacing variant of the opt-out
     * phrase needs its own check. The last phrase also drops verification-code messages.
     */
    fun shouldIgnoreByAd(title: String, body: String): Boolean {
        val t = (title + " " + body).lowercase(Locale.ROOT)
        if (t.contains("무료거부")) return true
        if (t.contains("무료수신거부")) return true
        if (t.contains("무료 수신거부")) return true
        if (t.contains("무료 수신 거부")) return true
        if (t.contains("수신거부(무료)")) return true
        if (t.contains("인증번호")) return true
        return false
    }

    /**
     * Null or blank input gives "". A JSON object body gives its "text" field, or "" if that field
     * is absent. Any body that fails to parse, such as plain SMS text, is returned unchanged.
     */
    fun extractJsonText(body: String?): String {
        if (body.isNullOrBlank()) return ""
        return try {
            JSONObject(body).optString("text", "")
        } catch (_: Exception) {
            body
        }
    }

    /**
     * ✅ SMS Inbox-only
     * ✅ bankCompany.telNumber 우선 매칭
     * ✅ 매칭된 sms만 sms.bankCd에 저장
     */
    suspend fun loadSms(
        context: Context,
        bankCompanyRepository: BankCompanyRepository,
        smsRepository: SmsRepository
    ): Boolean = withContext(Dispatchers.IO) {

        // Fetched once and reused for every message in the loop below.
        val bankList = bankCompanyRepository.getBankCompanyList()
        val now = System.currentTimeMillis()
        // Seven days is 604,800,000 ms. BETWEEN includes both ends of the window.
        val from = now - TimeUnit.DAYS.toMillis(7)

        val uri = Telephony.Sms.Inbox.CONTENT_URI

        val projection = arrayOf(
            Telephony.Sms._ID,
            Telephony.Sms.ADDRESS,
            Telephony.Sms.DATE,
            Telephony.Sms.BODY
        )

        val selection = "${Telephony.Sms.DATE} BETWEEN ? AND ?"
        val selectionArgs = arrayOf(from.toString(), now.toString())
        // Newest first, so matching and inserts run from the most recent message to the oldest.
        val sortOrder = "${Telephony.Sms.DATE} DESC"

        val result = ArrayList<ImportedSms>()

        // A null cursor makes the whole call return false with nothing inserted; use closes the
        // cursor even when reading throws.
        context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
            ?.use { cursor ->
                val idIdx = cursor.getColumnIndexOrThrow(Telephony.Sms._ID)
                val addrIdx = cursor.getColumnIndexOrThrow(Telephony.Sms.ADDRESS)
                val dateIdx = cursor.getColumnIndexOrThrow(Telephony.Sms.DATE)
                val bodyIdx = cursor.getColumnIndexOrThrow(Telephony.Sms.BODY)

                while (cursor.moveToNext()) {
                    val smsId = cursor.getLong(idIdx)
                    // A null address or body becomes an empty string.
                    val rawAddr = cursor.getString(addrIdx).orEmpty().trim()
                    val time = cursor.getLong(dateIdx)
                    val body = cursor.getString(bodyIdx).orEmpty().trim()

                    result.add(
                        ImportedSms(
                            smsId = smsId,
                            address = rawAddr,
                            body = body,
                            timestamp = time,
                            type = "SMS"
                        )
                    )
                }
            } ?: return@withContext false

        // An empty window returns false without touching the SMS repository.
        if (result.isEmpty()) return@withContext false

        // Keeps digits only, e.g. "+82 1588-1234" becomes "8215881234".
        fun normalizeNumber(value: String?): String =
            value.orEmpty().filter { it.isDigit() }

        fun normalizeText(value: String?): String =
            value.orEmpty().trim().lowercase(Locale.ROOT)

        var inserted = false

        result.forEach { sms ->

            val smsAddrDigits = normalizeNumber(sms.address)
            val smsAddrKeyword = normalizeText(sms.address)

            val bodyKeyword = normalizeText(sms.body)

            // ✅ 1) senderNumber == telNumber 우선 매칭 (정확/끝부분 일치 둘 다)
            val foundByTel = bankList.firstOrNull { bank ->
                val tel = normalizeNumber(bank.telNumber)
                if (tel.isEmpty()) return@firstOrNull false
                // The suffix match lets a sender such as "0215881234" match a bank tel "15881234".
                // The first bank in list order wins.
                smsAddrDigits == tel || smsAddrDigits.endsWith(tel)
            }

            // ✅ 2) 못 찾으면(백업) bankNm 키워드 매칭 (telNumber 비어있는 은행 커버)
            val foundByBankNm = foundByTel ?: bankList.firstOrNull { bank ->
                val bankNmKeyword = normalizeText(bank.bankNm)
                if (bankNmKeyword.isEmpty()) return@firstOrNull false

                bankNmKeyword in normalizeText(sms.address) || bankNmKeyword in bodyKeyword
            }

            // Messages that match no bank are skipped and leave inserted unchanged.
            val found = foundByTel ?: foundByBankNm ?: return@forEach

            // ✅ 광고 필터
            if (shouldIgnoreByAd(smsAddrKeyword, bodyKeyword)) {
                // The returned flag follows the last matched message, so a filtered message resets
                // it to false even after earlier inserts.
                inserted = false
                return@forEach
            }

            // Stores the trimmed address and body, the matched bank's name and code, PENDING
            // status, and the provider's DATE as receivedAt.
            val insertData = SmsEntity(
                address = sms.address,
                bankNm = found.bankNm,
                body = sms.body,
                pending = PendingEnum.PENDING,
                receivedAt = sms.timestamp,
                bankCd = found.bankCd
            )

            smsRepository.insertSms(insertData)
            inserted = true
        }

        inserted
    }
}
