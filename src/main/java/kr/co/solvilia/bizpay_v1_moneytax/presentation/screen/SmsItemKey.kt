/*
 * Adapts a key function that takes an index and an entity to the index-only key lambda a lazy list
 * expects.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity

class SmsItemKey(
    private val key: (Int, SmsEntity) -> Any,
    private val items: List<SmsEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The key depends on the given function, and the list needs it to be unique per row.
        return key(index, items[index])
    }
}
