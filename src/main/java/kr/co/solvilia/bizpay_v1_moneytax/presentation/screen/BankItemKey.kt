/*
 * Turns a key function of both index and model into a function of the index alone, by looking up
 * the model in items.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel

internal class BankItemKey(
    private val key: (Int, BankCompanyModel) -> Any,
    private val items: List<BankCompanyModel>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // An index outside items throws before key runs.
        return key(index, items[index])
    }
}
