package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel

class CardListItem(
    private val items: List<BankCompanyModel>,
    private val selectedBankCds: SnapshotStateList<BankCompanyModel>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // Rows after the first get a 10 dp gap above them, so the first row sits flush.
        if (index != 0) {
            Spacer(modifier = Modifier.height(10.dp))
        }

        FinanceItem(
            index = index,
            bankCd = item.bankCd,
            bankNm = item.bankNm,
            checked = selectedBankCds.any { it.bankCd == item.bankCd },
            onCheckedChange = remember(item) {
                { isChecked: Boolean ->
                    if (isChecked) {
                        // Selection is matched by bankCd, not object equality, so the same code is
                        // never added twice.
                        if (selectedBankCds.none { it.bankCd == item.bankCd }) {
                            selectedBankCds.add(item)
                        }
                    } else {
                        // Removes every entry with this bankCd, even one held as a different
                        // object.
                        selectedBankCds.removeIf { it.bankCd == item.bankCd }
                    }
                }
            }
        )
    }
}
