package kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExternalEvidenceRequest(
    // Only the JVM field is transient; the id is still part of the serialized form.
    @kotlin.jvm.Transient
    val id: Long,
    @SerialName("company_seq")
    val companySeq: String,
    @SerialName("user_id")
    val userId: String,
    val category: String,
    val contents: String,
    @SerialName("abstract_code")
    val abstractCode: String,
    @SerialName("abstract_name")
    val abstractName: String
)
