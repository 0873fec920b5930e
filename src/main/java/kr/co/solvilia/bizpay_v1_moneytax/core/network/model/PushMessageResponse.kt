/*
 * Describes the server's reply to a push message request as a single success flag.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PushMessageResponse(
    val success: Boolean,
)
