/*
 * Reacts to the app's SMS_INSERTED broadcast by showing a toast and reloading both the counts and
 * the list for one fixed pending value.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.SmsViewModel

class SmsInsertedReceiver(
    private val smsViewModel: SmsViewModel,
    private val selectedCardCds: MutableState<List<String>>,
    private val pendingValue: String
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Intents with any other action, or a null intent, are ignored without a toast or reload.
        if (intent?.action == "kr.co.solvilia.bizpay_v1_moneytax.SMS_INSERTED") {
            Log.d("HomeScreen", "📩 SMS inserted broadcast received")

            Toast.makeText(context, "새로운 SMS가 수신되었습니다.", Toast.LENGTH_SHORT).show()

            // The card filter is read when the broadcast arrives, so it uses the current selection
            // rather than the one present at construction.
            smsViewModel.loadSmsCounts(selectedCardCds.value)
            smsViewModel.loadByPending(pendingValue, selectedCardCds.value)
        }
    }
}
