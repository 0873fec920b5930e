/*
 * Serializable token request body with snake_case JSON keys; grant_type defaults to
 * authorization_code, and app credentials default to APP_ID and APP_SECRET.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization leaves default-valued fields out of the JSON unless the Json instance
 * enables encodeDefaults.
 */
@Serializable
data class AuthTokenRequest(
    @SerialName("grant_type")
    val grantType: String = "authorization_code",
    @SerialName("app_id")
    val appId: String = APP_ID,
    @SerialName("app_secret")
    val appSecret: String = APP_SECRET,
)
