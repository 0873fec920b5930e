/*
 * Serializable reply pairing a result string with a list of ExternalAbstractList entries.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ExternalAbstractResponse(
    val result : String,
    val list: List<ExternalAbstractList>,
)
