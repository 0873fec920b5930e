/*
 * Marks every currently selected SMS as DELETE through the view model, then clears the selection,
 * flips the refresh flag and shows a toast.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kr.co.solvilia.bizpay_v1_moneytax.domain.model.SmsSelectionModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.SmsViewModel

class DeleteSelectedSms(
    private val selectedItems: MutableState<List<SmsSelectionModel>>,
    private val refreshTrigger: MutableState<Boolean>,
    private val context: Context,
    private val smsViewModel: SmsViewModel
) : () -> Unit {
    override fun invoke() {
        // The selection is read before it is cleared below. An empty selection sends no updates
        // but still refreshes and shows the toast.
        selectedItems.value.forEach { sel ->
            // ✅ 선택 항목을 DELETE(삭제)로 전환
            smsViewModel.updatePendingById(sel.sms.id, "DELETE")
        }
        selectedItems.value = emptyList()
        // Toggling gives observers a new value on every call, even when the previous delete had
        // already flipped it.
        refreshTrigger.value = !refreshTrigger.value

        Toast.makeText(context, "선택한 항목이 삭제되었습니다", Toast.LENGTH_SHORT).show()
    }
}
