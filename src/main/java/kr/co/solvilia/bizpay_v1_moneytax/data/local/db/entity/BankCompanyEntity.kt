/*
 * Room table of bank records, one row per bankCd, holding the bank name and phone number.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bank_company_entity")
data class BankCompanyEntity(
    @PrimaryKey val bankCd: String,
    val bankNm: String,
    val telNumber: String
) {
    /**
     * Builds a new instance with the same three field values.
     */
    fun toModel(): BankCompanyEntity {
        return BankCompanyEntity(
            bankCd = bankCd, bankNm = bankNm, telNumber = telNumber
        )
    }
}
