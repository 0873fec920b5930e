/*
 * Holds a user's login credentials as a body that kotlinx.serialization can encode.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName makes the encoded keys user_id and user_pw, not the Kotlin property names.
 */
@Serializable
data class MoneyTaxLoginRequest(
    @SerialName("user_id")
    val userId: String,
    @SerialName("user_pw")
    val userPw: String
)
