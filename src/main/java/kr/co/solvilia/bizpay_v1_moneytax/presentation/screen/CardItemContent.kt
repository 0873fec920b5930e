package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting.FinanceItem
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel

internal class CardItemContent(
    private val items: List<BankCompanyModel>,
    private val selectedBankCds: SnapshotStateList<BankCompanyModel>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The spacer goes above every row but the first, so 10.dp gaps appear only between rows.
        if (index != 0) {
            Spacer(Modifier.height(10.dp))
        }
        FinanceItem(
            index,
            item.bankCd,
            item.bankNm,
            // Checked state is recomputed from selectedBankCds by bankCd on every composition.
            isSelected(selectedBankCds, item.bankCd),
            // Remembered per item, so recompositions reuse one callback until the row shows a
            // different item.
            remember(item) {
                ToggleCardItem(item, selectedBankCds)
            },
        )
    }
}
