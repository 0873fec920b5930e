package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting

import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel

/**
 * Row key provider; the index must be within items, or indexing throws.
 */
class CardListKey(
    private val key: (Int, BankCompanyModel) -> Any,
    private val items: List<BankCompanyModel>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
