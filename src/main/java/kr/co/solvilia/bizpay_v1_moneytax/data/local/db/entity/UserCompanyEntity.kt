/*
 * Room row for one company, keyed by companySeq; all seven fields are non-null strings.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_company_entity")
data class UserCompanyEntity(
    @PrimaryKey
    val companySeq: String,
    val companyName: String,
    val bizGroup: String,
    val bizNumber: String,
    val ceoRrno: String,
    val role: String,
    val acSeq: String,
)
