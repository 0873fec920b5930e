/*
 * Enumerates exactly two categories, CARD and REMIT; declaration order fixes each ordinal.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service.enums

enum class ExternalAbstractCategoryEnum {
    CARD,
    REMIT,
}
