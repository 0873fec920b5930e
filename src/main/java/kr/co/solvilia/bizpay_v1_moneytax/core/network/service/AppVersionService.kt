/*
 * Fetches the app version record from the server through the shared ApiClient and wraps the
 * outcome in ApiResponse, so callers never receive a thrown exception.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiClient
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.AppVersionResponse

object AppVersionService {
    suspend fun getAppVersion(): ApiResponse<AppVersionResponse> {
        return try {
            val response: HttpResponse = ApiClient.client.get("https://app-server.example/api/appVersion")

            // isSuccess accepts any 2xx status; other statuses yield an Error without reading the
            // body.
            if (response.status.isSuccess()) {
                ApiResponse.Success(response.body<AppVersionResponse>())
            } else {
                ApiResponse.Error(Exception("Failed to fetch card companies. Status: ${response.status}"))
            }
        } catch (e: Exception) {
            // Covers both request failures and body deserialization failures, since body() runs
            // inside this try.
            ApiResponse.Error(e)
        }
    }
}
