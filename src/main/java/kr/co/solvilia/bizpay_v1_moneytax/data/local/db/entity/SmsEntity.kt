/*
 * Room row for one received SMS: sender address, bank code and name, body, receive time and
 * pending state.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums.PendingEnum

@Entity(tableName = "sms_entity")
data class SmsEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val address: String,
    val bankCd: String,
    val bankNm: String,
    val body: String,
    val pending: PendingEnum = PendingEnum.PENDING,
    val receivedAt: Long
)
