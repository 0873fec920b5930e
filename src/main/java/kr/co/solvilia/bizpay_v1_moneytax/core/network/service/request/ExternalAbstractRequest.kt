/*
 * Request body holding one category value, serialized with kotlinx.serialization.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request

import kotlinx.serialization.Serializable
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.enums.ExternalAbstractCategoryEnum

/**
 * The category enum is written by its serial name.
 */
@Serializable
data class ExternalAbstractRequest(
    val category: ExternalAbstractCategoryEnum
)
