/*
 * Draws one received SMS as a card with its checkbox, bank name, time, body and two selects, and
 * logs selection state for debugging. The card keeps no state of its own: each edit produces a
 * copy of the model passed to onModelChange, so nothing changes on screen until the caller stores
 * that copy and recomposes. The summary options are rebuilt on every composition from entityList,
 * keeping entries whose category matches the chosen category's key. dumpSelection summarizes a
 * selection list against the ids currently listed.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.enums.ExternalAbstractCategoryEnum
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.ExternalAbstractEntity
import kr.co.solvilia.bizpay_v1_moneytax.domain.model.SmsSelectionModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.checkbox.BaseCheckbox
import kr.co.solvilia.bizpay_v1_moneytax.ui.select.BaseSelect
import kr.co.solvilia.bizpay_v1_moneytax.ui.select.BaseSelectModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

// 구분 선택지: key는 전송 시 category 값
private val categoryOptions = listOf(
    BaseSelectModel(ExternalAbstractCategoryEnum.CARD.name, "카드"),
    BaseSelectModel(ExternalAbstractCategoryEnum.REMIT.name, "송금")
)

/**
 * 문자 한 건: 체크박스, 은행명, 수신시각, 본문, 구분(CARD/REMIT)과 적요 선택
 * Every change goes out as a new model through onModelChange. Picking a category clears the
 * summary, since summaries belong to one category; picking either also checks the row.
 */
@Composable
fun CardReadItem(
    item: SmsSelectionModel,
    entityList: List<ExternalAbstractEntity>,
    onModelChange: (SmsSelectionModel) -> Unit
) {
    // Choosing CARD keeps only the entities whose category is "CARD". Each entity's id becomes the
    // option key, which HomeScreen sends as the abstract code, and its label becomes the value
    // sent as the abstract name.
    val summaries = entityList
        .filter { it.category == item.selectedCategory?.key }
        .map { BaseSelectModel(it.id, it.label, it.comment) }
    // receivedAt is epoch milliseconds, formatted in the device time zone as year.month.day
    // followed by the hour on a 24-hour clock and minutes.
    val receivedAt = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA).format(Date(item.sms.receivedAt))

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .border(1.dp, colorResource(R.color.line_bg), RoundedCornerShape(10.dp))
            .background(colorResource(R.color.white), RoundedCornerShape(10.dp))
            .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BaseCheckbox(
                checked = item.isChecked,
                onCheckedChange = { onModelChange(item.copy(isChecked = it)) }
            )
            Spacer(Modifier.width(8.dp))
            BaseText(text = item.sms.bankNm, size = BaseTextSize.MEDIUM, fontWeight = FontWeight.Bold, color = R.color.black)
            Spacer(Modifier.weight(1f))
            BaseText(text = receivedAt, size = BaseTextSize.SMALL, color = R.color.text_gray)
        }
        BaseText(text = item.sms.body, size = BaseTextSize.MEDIUM, color = R.color.text)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            BaseSelect(
                label = "구분",
                items = categoryOptions,
                model = item.selectedCategory,
                modifier = Modifier.weight(1f),
                onItemSelected = {
                    onModelChange(item.copy(isChecked = true, selectedCategory = it, selectedSummary = null))
                }
            )
            BaseSelect(
                label = "적요",
                items = summaries,
                model = item.selectedSummary,
                modifier = Modifier.weight(1f),
                enabled = item.selectedCategory != null,
                onItemSelected = { onModelChange(item.copy(isChecked = true, selectedSummary = it)) }
            )
        }
    }
}

/**
 * Logs the selection after a change: each entry's sms id, checked flag and choices, and which of
 * the listed ids are selected.
 */
fun dumpSelection(tag: String, selected: List<SmsSelectionModel>, ids: List<Long>) {
    // Ids of the selected entries go into a set so the membership test on each listed id is a
    // lookup.
    val selectedIds = selected.map { it.sms.id }.toSet()
    // The filtered list keeps the order of ids. With ids [1, 2, 3] and selected ids {3, 1}, the
    // log reads "2 selected, listed [1, 3] of 3".
    Log.d("HomeScreen", "[$tag] ${selected.size} selected, listed ${ids.filter { it in selectedIds }} of ${ids.size}")
    selected.forEach {
        // Logs one line per entry, including unchecked ones, with null for a missing category or
        // summary key.
        Log.d("HomeScreen", "[$tag] id=${it.sms.id} checked=${it.isChecked} category=${it.selectedCategory?.key} summary=${it.selectedSummary?.key}")
    }
}
