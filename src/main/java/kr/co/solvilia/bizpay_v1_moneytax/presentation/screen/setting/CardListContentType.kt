package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting

import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel

class CardListContentType(
    private val items: List<BankCompanyModel>
) : (Int) -> Any? {
    /**
     * Indexing still throws for an out-of-range row before null is returned.
     */
    override fun invoke(index: Int): Any? {
        // The item is only read; every row shares the same (null) content type.
        items[index]
        return null
    }
}
