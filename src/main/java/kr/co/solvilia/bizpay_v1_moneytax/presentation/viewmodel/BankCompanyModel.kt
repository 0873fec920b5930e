/*
 * Holds one bank or card company entry and maps it to the stored entity.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity

data class BankCompanyModel(
    val bankCd: String,
    val bankNm: String,
    val telNumber: String,
    val companyGubun: Int,
) {
    /**
     * companyGubun is not carried into the entity.
     */
    fun toEntity(): BankCompanyEntity {
        return BankCompanyEntity(
            bankCd = bankCd,
            bankNm = bankNm,
            telNumber = telNumber
        )
    }
}
