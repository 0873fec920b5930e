/*
 * Immutable key and value pair with an optional sub-label that defaults to null.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.select

data class BaseSelectModel(
    val key: String,
    val value: String,
    val subLabel: String? = null
)
