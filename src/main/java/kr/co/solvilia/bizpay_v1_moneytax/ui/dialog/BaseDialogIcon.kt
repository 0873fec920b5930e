package kr.co.solvilia.bizpay_v1_moneytax.ui.dialog

/**
 * Icon kind a dialog shows; only these two values exist.
 */
enum class BaseDialogIcon {
    INFO,      // 일반 안내
    SUCCESS    // 성공/완료
}
