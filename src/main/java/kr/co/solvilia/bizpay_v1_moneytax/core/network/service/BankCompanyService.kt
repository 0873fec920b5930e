/*
 * Fetches the list of bank companies through the shared ApiClient, logs each stage, and returns
 * the result as ApiResponse. Failures are split three ways, and each is logged and turned into
 * ApiResponse.Error: a thrown request error, a non-2xx status, and a body that cannot be
 * deserialized into the list.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service

import android.util.Log
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiClient
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.BankCompanyResponse

object BankCompanyService {
    suspend fun getBankCompanyList(): ApiResponse<List<BankCompanyResponse>> {
        return try {
            val url = "https://app-server.example/api/company"
            Log.d("BankService", "🔗 요청 URL: $url")

            val response: HttpResponse = ApiClient.client.get(url)

            if (response.status.isSuccess()) {
                    // The inner try catches deserialization failures separately, so they are
                    // logged as parse failures rather than as request failures.
                    try {
                        ApiResponse.Success(response.body<List<BankCompanyResponse>>())
                    } catch (e: Exception) {
                        Log.e("CardCompanyService", "❌ 응답 파싱 실패", e)
                        ApiResponse.Error(e)
                    }
            } else {
                Log.w("CardCompanyService", "❌ API 실패: ${response.status}")
                ApiResponse.Error(Exception("Failed to fetch card companies. Status: ${response.status}"))
            }
        } catch (e: Exception) {
            Log.e("CardCompanyService", "❌ API 요청 실패", e)
            ApiResponse.Error(e)
        }
    }
}
