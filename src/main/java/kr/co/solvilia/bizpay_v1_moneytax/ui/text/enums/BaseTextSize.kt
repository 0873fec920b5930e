/*
 * Four font size steps, which BaseText maps to 12, 14, 16 and 24 sp.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums

enum class BaseTextSize {
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE
}
