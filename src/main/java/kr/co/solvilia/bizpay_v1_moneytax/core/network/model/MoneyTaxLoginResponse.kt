/*
 * Decodes a login reply, where absent keys default to false or an empty company list.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class MoneyTaxLoginResponse(
    val result: Boolean = false,
    val exist: Boolean = false,
    val list: List<MoneyTaxCompanyList> = emptyList(),
)
