/*
 * Serializable refresh-token request body with snake_case JSON keys; app_id and app_secret default
 * to the APP_ID and APP_SECRET constants, so callers pass only the refresh token.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthRefreshTokenRequest(
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("app_id")
    val appId: String = APP_ID,
    @SerialName("app_secret")
    val appSecret: String = APP_SECRET,
)
