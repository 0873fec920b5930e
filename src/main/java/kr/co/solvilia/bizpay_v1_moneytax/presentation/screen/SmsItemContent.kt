/*
 * Builds the per-row composable for a lazy list of SMS entities. Each row shows its current
 * selection model and writes edits back into the shared selectedItems state.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.ExternalAbstractEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.domain.model.SmsSelectionModel

class SmsItemContent(
    private val items: List<SmsEntity>,
    private val selectedItems: MutableState<List<SmsSelectionModel>>,
    private val smsList: State<List<SmsEntity>>,
    private val entityList: State<List<ExternalAbstractEntity>>
) {
    /**
     * The index refers to the items snapshot given at construction, not to smsList.
     */
    val content: @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val item = items[index]
        val initSelection = selectedItems.value.find { it.sms.id == item.id }
            ?: SmsSelectionModel(item)
        CardReadItem(
            item = initSelection,
            entityList = entityList.value,
            onModelChange = remember(smsList) {
                { updated: SmsSelectionModel ->
                    selectedItems.value = selectedItems.value.toMutableList().also { list ->
                        val index = list.indexOfFirst { it.sms.id == updated.sms.id }
                        // This index is the list position of the updated id, not the row index. If
                        // the id is already present, it is replaced, which keeps ids unique.
                        // Otherwise the model is appended. For example, editing id 5 in [3, 5]
                        // replaces the second entry.
                        if (index >= 0) list[index] = updated else list.add(updated)
                    }
                    dumpSelection("onModelChange", selectedItems.value, smsList.value.map({ it.id }))
                }
            },
        )
    }
}
