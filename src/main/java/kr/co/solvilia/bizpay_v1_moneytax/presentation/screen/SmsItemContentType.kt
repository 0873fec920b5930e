/*
 * Supplies a content type for a lazy list, giving null for every row.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity

class SmsItemContentType(
    private val items: List<SmsEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // This lookup only throws for an out-of-range index. Its value is unused.
        items[index]
        return null
    }
}
