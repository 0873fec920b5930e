package kr.co.solvilia.bizpay_v1_moneytax.ui.textfield.enums

/**
 * BaseTextField masks only PASSWORD.
 */
enum class TextFieldType {
    TEXT,
    PASSWORD
}
