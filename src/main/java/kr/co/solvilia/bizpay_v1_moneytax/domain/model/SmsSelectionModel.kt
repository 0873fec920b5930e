/*
 * Pairs a stored SMS entity with mutable selection state: a checked flag plus optional category
 * and summary, initially unset.
 */
package kr.co.solvilia.bizpay_v1_moneytax.domain.model

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.ui.select.BaseSelectModel

data class SmsSelectionModel(
    val sms: SmsEntity,
    var isChecked: Boolean = false,
    var selectedCategory: BaseSelectModel? = null,
    var selectedSummary: BaseSelectModel? = null
)
