/*
 * Returned from a DisposableEffect, this unregisters the SMS receiver from the local broadcast
 * manager when the effect leaves composition.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class SmsReceiverDisposable(
    private val context: Context,
    private val receiver: SmsInsertedReceiver
) : DisposableEffectResult {
    /**
     * After this, SMS_INSERTED broadcasts no longer reach this receiver instance.
     */
    override fun dispose() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

}
