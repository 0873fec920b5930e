package kr.co.solvilia.bizpay_v1_moneytax.ui.radio

/**
 * 라디오 옵션 데이터 모델
 */
data class RadioOption<T>(
    val label: String,
    val value: T
)
