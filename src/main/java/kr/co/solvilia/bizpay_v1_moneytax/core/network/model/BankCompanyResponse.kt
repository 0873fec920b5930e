package kr.co.solvilia.bizpay_v1_moneytax.core.network.model

import kotlinx.serialization.Serializable

/**
 * 카드사/은행 정보 (companyGubun 1 = 은행, 2 = 카드사)
 */
@Serializable
data class BankCompanyResponse(
    val bankCd: String,
    val bankNm: String,
    val telNumber: String,
    val companyGubun: Int
)
