/*
 * Room row keyed by a string id, holding category, label and comment text.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "external_abstract_entity")
data class ExternalAbstractEntity(
    @PrimaryKey val id: String,
    val category: String,
    val label: String,
    val comment: String
)
