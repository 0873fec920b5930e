/*
 * Holds one bank and the shared selection list, so a row's checked-change callback needs only the
 * new flag and can forward all three to toggleItem.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.runtime.snapshots.SnapshotStateList
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel

internal class ToggleBankItem(
    private val item: BankCompanyModel,
    private val selectedBankCds: SnapshotStateList<BankCompanyModel>
) : Function1<Boolean, Unit> {
    /**
     * BankItemContent builds one instance per remembered item, so repeated clicks reuse this
     * object.
     */
    override fun invoke(checked: Boolean) {
        toggleItem(
            selectedBankCds = selectedBankCds,
            item = item,
            checked = checked
        )
    }
}
