/*
 * Holds one company entry decoded from JSON by kotlinx.serialization, with each property read from
 * a snake_case key.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are non-null Strings without defaults, so a missing key makes decoding fail.
 */
@Serializable
data class MoneyTaxCompanyList(

    @SerialName("company_seq")
    val companySeq: String,

    @SerialName("company_name")
    val companyName: String,

    @SerialName("biz_group")
    val bizGroup: String,

    @SerialName("biz_number")
    val bizNumber: String,

    @SerialName("ceo_rrno")
    val ceoRrno: String,

    val role: String,

    @SerialName("ac_seq")
    val acSeq: String,
)
