/*
 * Fetches the external abstract lists for the CARD and REMIT categories from the remote service
 * and turns each item into a local entity tagged with its category. Both categories are gathered
 * into one list, which is stored through the DAO in a single batch. getAllAbstracts then reads
 * back whatever was stored.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.repository

import android.content.Context
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.ExternalAbstractResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.MoneyTaxService
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.enums.ExternalAbstractCategoryEnum
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.ExternalAbstractRequest
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.ExternalAbstractDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.ExternalAbstractEntity

class MoneyTaxRepository(
    private val dao: ExternalAbstractDao
) {
    suspend fun fetchAndSaveAbstracts(context: Context) {
        val categories = listOf(ExternalAbstractCategoryEnum.CARD, ExternalAbstractCategoryEnum.REMIT)
        val combinedList = mutableListOf<ExternalAbstractEntity>()

        // Categories are requested one after another. A response that is not Success is skipped
        // without an error, so the saved list may hold only the other category.
        for (category in categories) {
            val request = ExternalAbstractRequest(category)
            val response = MoneyTaxService.externalAbstract(context, request)

            if (response is ApiResponse.Success) {
                // The stored category comes from the loop's enum constant name, such as CARD, not
                // from the response item.
                val entityList = response.data.list.map { item ->
                    ExternalAbstractEntity(
                        id = item.id,
                        category = category.name,
                        label = item.label,
                        comment = item.comment
                    )
                }
                // Entities from both categories collect here so the DAO gets one insert. If both
                // calls fail, insertAll still runs, with an empty list.
                combinedList.addAll(entityList)
            }
        }

        // 저장
        dao.insertAll(combinedList)
    }

    suspend fun getAllAbstracts(): List<ExternalAbstractEntity> {
        return dao.getAll()
    }
}
