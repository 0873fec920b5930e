/*
 * Turns posted notifications from two messaging apps into stored bank SMS records. A synchronous
 * part filters by package and by blocked phrases, then a coroutine on serviceScope reads the push
 * preferences, maps the sender to a bank through the database, and inserts the message. Only a new
 * insert triggers the optional local notification and the in-process SMS_INSERTED broadcast.
 * serviceScope is shared by every notification and is cancelled in onDestroy. The remaining
 * private helpers cover throttling, hashing and title or sender normalisation.
 */
package kr.co.solvilia.bizpay_v1_moneytax.listener

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.service.notification.StatusBarNotification
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kr.co.solvilia.bizpay_v1_moneytax.core.utils.NotificationUtil
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.TextSanitizer
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository

class NotificationListenerService : android.service.notification.NotificationListenerService() {

    private val TAG = "NotiHook"
    /**
     * SupervisorJob keeps a failed coroutine for one notification from cancelling the scope for
     * later ones, and Dispatchers.IO keeps the database and preference work off the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val targetPackages = setOf(
            "com.google.android.apps.messaging", // 기본 메시지
            "com.samsung.android.messaging" // 삼성 메시지
        )

        if (sbn.packageName !in targetPackages) return


        val extras = sbn.getNotification().extras

        // 1) title (발신자: 전화번호 +82... 형태 또는 보낸사람 이름)
        val title = extras.getString(Notification.EXTRA_TITLE) ?: ""

        // 2) text (본문) - bigText, text, subText 순으로 사용
        val text = extras.getCharSequence(Notification.EXTRA_TEXT)
        val bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
        val subText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)
        // bigText wins over text, and text wins over subText. For example, text "입금 1,000" with
        // bigText "입금 1,000원 잔액 5,000" gives the longer bigText, and the result is "" when all
        // three are null.
        var body = (bigText ?: text ?: subText)?.toString() ?: ""

        // Local date-time without a zone offset, used only to build the notification id key below.
        val notiTime = Instant.ofEpochMilli(sbn.postTime).atZone(ZoneId.systemDefault()).toLocalDateTime().toString();

        //전치리
        val shouldIgnore = shouldIgnoreByAd(title, body)

        if(shouldIgnore) {
            Log.d(TAG, "🚫 광고/수신거부 문구 포함 → 건너뜀")
            return
        }


        Log.d(TAG, """
            📦 ${sbn.packageName}
            🕒 ${sbn.postTime}
            🔔 $title
            💬 ${text ?: ""}
            📝 ${bigText ?: ""}
            🔻 ${subText ?: ""}
            ▶️ body=$body
        """.trimIndent())

        val receivedAtIso = Instant.ofEpochMilli(sbn.postTime).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        serviceScope.launch {
            try {

                val pushSetting = SharedPreferenceHelper.getString(applicationContext, "push_setting");
                val pushSchedule = SharedPreferenceHelper.getString(applicationContext, "push_schedule");

                // An empty push_setting stops here, so nothing is looked up, saved or broadcast.
                if(pushSetting == "") return@launch;//설정 끈경우 바로 종료 처리

                val db = DBProvider.getDatabase(applicationContext)
                val smsRepository = SmsRepository(db.smsDao())
                val bankCompanyDao = db.bankCompanyDao();

                // 정제된 값
                val sender = TextSanitizer.clean(title)
                // A notification with a blank body stores its title as the content.
                val content = if (body.isBlank()) title else body

                val bankCompanyEntity = bankCompanyDao.getBankCompanyByTelNumber(sender);

                // With no bank matched to the sanitized sender, the coroutine returns and nothing
                // is stored.
                if(bankCompanyEntity === null){
                    Log.d(TAG,"은행 매핑 실패 sender=$sender (그대로 저장 진행)" )

                    return@launch;
                }

                val bankCd = bankCompanyEntity.bankCd;
                val bankNm = bankCompanyEntity.bankNm;

                val entity = SmsEntity(
                    address = sender,
                    bankCd = bankCd,
                    bankNm = bankNm,
                    body = content,
                    receivedAt = sbn.postTime
                )

                // Only a true result, a newly inserted row, leads to the notification and the
                // broadcast. A false result is just logged.
                val inserted = smsRepository.insertIfNotExists(entity)

                if (inserted) {

                    // Any other pair of values still inserts and broadcasts, but shows no
                    // notification.
                    if((pushSetting == "O") && (pushSchedule == "0")){
                        // The same sender at the same post time yields the same id, so the
                        // notification replaces itself. Different keys can still share a hashCode.
                        val uniqueKey = "${sender}_${notiTime}" // sender + 수신시간으로 해시 생성

                        NotificationUtil.show(
                            context = applicationContext,
                            title = "신규 거래내역이 수신되었습니다",
                            message = "장부에 등록 가능한 거래내역이 있습니다.\n장부에 등록하시겠습니까?",
                            notificationId = uniqueKey.hashCode()
                        )
                    };//end of if

                    Log.d(TAG, "✅ Inserted SMS: $entity")

                    val intent = Intent("kr.co.solvilia.bizpay_v1_moneytax.SMS_INSERTED")
                    // The broadcast goes through LocalBroadcastManager, so only receivers in this
                    // app process get it.
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                } else {
                    Log.d(TAG, "↩️ Duplicate SMS ignored: $entity")
                }
            } catch (e: Exception) {
                // Any exception during lookup or insert ends up here and is only logged, so the
                // service keeps running.
                Log.e(TAG, "❌ DB 저장 예외: ${e.message}", e)
            }


        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops in-flight inserts at their next suspension point.
        serviceScope.cancel()
    }

    /**
     * 알림 안의 문자열 중 광고/수신거부 등
     * 원하지 않는 메시지를 필터링합니다.
     * 
     */
     private fun shouldIgnoreByAd(title: String, body: String): Boolean {
        val blockedPhrases = listOf(
            "무료거부", // 광고 키워드
            "무료수신거부", // 광고 키워드
            "무료 수신거부", // 광고 키워드
            "무료 수신 거부", // 광고 키워드
            "수신거부(무료)", // 광고 키워드
            "인증번호" // 인증번호 문자
        )

        // 입력된 모든 문자열들을 소문자로 합쳐서 검사
        val merged = "$title $body".lowercase()
        // This is a plain substring test on the merged text, so a title of "광고" with a body
        // containing "무료수신거부 080" returns true. lowercase only affects Latin letters here.
        return blockedPhrases.any { it in merged }
    }



    //중복 제거 내용 처리용
    private fun isDuplicateOrThrottled(
        context: Context,
        pkg: String,
        title: String,
        text: String,
        throttleMs: Long
    ): Boolean {
        val prefs = context.getSharedPreferences("noti_cache", Context.MODE_PRIVATE)
        val key = sha256("$pkg|$title|$text")
        val lastKey = prefs.getString("last_key", null)
        val lastTs  = prefs.getLong("last_ts", 0L)

        val now = System.currentTimeMillis()
        // 1) 같은 알림이거나 짧은 시간 내 반복으로 받으면 스킵
        if (key == lastKey || now - lastTs in 0..throttleMs) {
            return true
        }

        // Only one last key and timestamp are kept, and they are written only when the call
        // returns false.
        prefs.edit().putString("last_key", key).putLong("last_ts", now).apply()
        return false
    }

    /**
     * Returns the digest as 64 lowercase hex characters.
     */
    private fun sha256(s: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }


    /**
     * 텍스트 정제 처리
     * */
    fun cleanTitle(raw: String): String {
        // 1) 앞/뒤 제어문자/제로폭/유니코드 공백(Z) 제거
        val trimmed = raw.replace(Regex("^[\\p{C}\\p{Z}]+|[\\p{C}\\p{Z}]+$"), "")
        // 2) 중간 \r \n \t → 공백
        val singleLine = trimmed.replace(Regex("[\\t\\n\\r]+"), " ")
        // 3) 연속 공백 1개로
        val squashed = singleLine.replace(Regex("\\s+"), " ").trim()
        return squashed
    }

    /**
     * 텍스트 정제 처리
     * */
    private fun normalizeSender(title: String): String {
        // 전화번호 추출 (국제번호 포함)
        val digitsOnly = title.filter { it.isDigit() || it == '+' }

        // 숫자가 8개 이상이면 추출한 번호 사용
        if (digitsOnly.count { it.isDigit() } >= 8) {
            return digitsOnly.replace(" ", "").replace("-", "")
        }

        // 아니면 title 그대로 (영문 이름/회사명 등)
        return title
    }

}
