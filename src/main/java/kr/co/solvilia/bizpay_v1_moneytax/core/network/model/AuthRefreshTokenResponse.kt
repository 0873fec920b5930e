package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 엑세스 토큰 정보
 */
@Serializable
data class AuthRefreshTokenResponse(
    val result: Boolean,
    val message: String,
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("expires_in")
    val expiresIn: Int
)
