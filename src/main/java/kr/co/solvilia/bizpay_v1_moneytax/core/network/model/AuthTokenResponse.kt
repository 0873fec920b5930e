package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 엑세스 토큰 발급 정보
 */
@Serializable
data class AuthTokenResponse(
    val result: Boolean,
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("expires_in")
    val expiresIn: Int
)
