package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel

internal class CardItemContentType(
    private val items: List<BankCompanyModel>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Items have no content type.
        items[index]
        // Every index yields null, so all rows share one content type.
        return null
    }
}
