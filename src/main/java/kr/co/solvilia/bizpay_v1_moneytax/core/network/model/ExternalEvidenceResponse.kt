/*
 * Serializable reply holding only a required result string, with no other payload.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ExternalEvidenceResponse(
    val result : String,
)
