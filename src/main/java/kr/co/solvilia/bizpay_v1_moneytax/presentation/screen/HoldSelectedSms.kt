/*
 * Moves every selected SMS to HOLD through the view model, then empties the selection, flips the
 * refresh flag and shows a toast.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kr.co.solvilia.bizpay_v1_moneytax.domain.model.SmsSelectionModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.SmsViewModel

class HoldSelectedSms(
    private val selectedItems: MutableState<List<SmsSelectionModel>>,
    private val refreshTrigger: MutableState<Boolean>,
    private val context: Context,
    private val smsViewModel: SmsViewModel
) : () -> Unit {
    override fun invoke() {
        // Updates go by sms id, one call per selected entry. An empty list sends none but still
        // clears and toasts.
        selectedItems.value.forEach { sel ->
            // ✅ 선택 항목을 보류(HOLD)로 전환
            smsViewModel.updatePendingById(sel.sms.id, "HOLD")
        }
        selectedItems.value = emptyList()
        // Flipping rather than setting true makes repeated holds each produce a changed value for
        // observers.
        refreshTrigger.value = !refreshTrigger.value

        Toast.makeText(context, "선택한 항목이 보류되었습니다.", Toast.LENGTH_SHORT).show()
    }
}
