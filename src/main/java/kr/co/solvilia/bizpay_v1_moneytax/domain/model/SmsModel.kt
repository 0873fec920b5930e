package kr.co.solvilia.bizpay_v1_moneytax.domain.model

/**
 * Only id has a default (0), so callers may omit it when building one.
 */
data class SmsModel(
    val id: Long = 0,
    val address: String,        // 발신 번호/주소
    val body: String,           // 문자 원문
    val receivedAt: Long        // 수신 시각
)
