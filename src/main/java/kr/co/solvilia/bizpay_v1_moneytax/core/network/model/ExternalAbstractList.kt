/*
 * Serializable record of three required strings; decoding fails if any is missing.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ExternalAbstractList(
    val id: String,
    val label: String,
    val comment: String,
)
