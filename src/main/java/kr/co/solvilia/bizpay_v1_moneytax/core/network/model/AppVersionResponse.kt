package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 앱 버전 정보
 */
@Serializable
data class AppVersionResponse(
    @SerialName("VERSION_CODE")
    val versionCode: Int,
    @SerialName("VERSION_NAME")
    val versionName: String
)
