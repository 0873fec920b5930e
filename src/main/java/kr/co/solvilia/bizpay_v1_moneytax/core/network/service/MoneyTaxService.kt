/*
 * Wraps the auth server's JSON POST endpoints for token issue, token refresh, user login, abstract
 * lookup and evidence save. Each endpoint method returns ApiResponse.Success only when the HTTP
 * status is 2xx and the decoded body's result field matches, and returns ApiResponse.Error
 * otherwise. Tokens pass through shared preferences: ensureValidAccessToken fetches one via
 * getToken, and saveToken writes it under "access_token". login and evidenceSave then read that
 * key back for the Bearer header. externalAbstract only reads the stored key, so a token must
 * already be saved before it is called.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.network.service

import android.content.Context
import android.util.Log

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiClient
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.AuthRefreshTokenResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.AuthTokenResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.ExternalAbstractResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.ExternalEvidenceResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.MoneyTaxLoginResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.AuthRefreshTokenRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.AuthTokenRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.ExternalAbstractRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.ExternalEvidenceRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.MoneyTaxLoginRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper

object MoneyTaxService {

    /**
     * Sends an AuthTokenRequest built from its defaults, so no caller input shapes the body.
     * Success needs both a 2xx status and result true.
     */
    suspend fun getToken(): ApiResponse<AuthTokenResponse> {
        // 요청 본문 생성
        val request = AuthTokenRequest()

        // API 요청
        val httpResponse = ApiClient.client.post {
            url("https://auth.api-host.example/api/oauth/token")
            contentType(ContentType.Application.Json)
            setBody(request)
        }

        // 성공 여부 확인 및 응답 변환
        return if (httpResponse.status.isSuccess()) {
            // The body is decoded only on a 2xx status, so a non-2xx error payload never has to
            // match AuthTokenResponse.
            val response = httpResponse.body<AuthTokenResponse>()

            // `result` 확인
            if (response.result) {
                ApiResponse.Success(response)
            } else {
                // A 2xx reply with result false still becomes an Error. Its message shows only the
                // HTTP status, e.g. "Status: 200 OK", not the server's reason.
                ApiResponse.Error(
                    Exception("Failed to fetch token. Status: ${httpResponse.status}")
                )
            }
        } else {
            ApiResponse.Error(Exception("Failed to fetch token. Status: ${httpResponse.status}"))
        }
    }

    /**
     * Posts the given refresh token. Unlike getToken, a result-false reply carries the server's
     * message into the Error.
     */
    suspend fun getRefreshToken(refreshToken: String): ApiResponse<AuthRefreshTokenResponse> {
        // 요청 본문 생성
        val request = AuthRefreshTokenRequest(refreshToken)

        // API 요청
        val httpResponse = ApiClient.client.post {
            url("https://auth.api-host.example/api/oauth/refresh")
            contentType(ContentType.Application.Json)
            setBody(request)
        }

        // 응답 확인
        return if (httpResponse.status.isSuccess()) {
            val response = httpResponse.body<AuthRefreshTokenResponse>()
            if (response.result) {
                ApiResponse.Success(response)
            } else {
                ApiResponse.Error(Exception("Failed to refresh token: ${response.message}"))
            }
        } else {
            ApiResponse.Error(Exception("Failed to refresh token. Status: ${httpResponse.status}"))
        }
    }

    /**
     * Calls getToken on every invocation and saves what it returns. A failed fetch surfaces as a
     * thrown Exception rather than an ApiResponse.Error, so login and evidenceSave propagate it to
     * their own callers.
     */
    suspend fun ensureValidAccessToken(context: Context) {
        val accessToken = SharedPreferenceHelper.getString(context, "access_token")
        val expireAtStr = SharedPreferenceHelper.getString(context, "access_token_expire_at")
        val expireAt = expireAtStr?.toLongOrNull()
        val now = System.currentTimeMillis()

        // 항상 getToken() 사용
        val tokenResponse = getToken()

        if (tokenResponse is ApiResponse.Success) {
            // Dispatches on the runtime type of data to choose the refresh-token value handed to
            // saveToken. An AuthTokenResponse passes its own refreshToken.
            when (val data = tokenResponse.data) {
                is AuthTokenResponse -> {
                    // 로그인 시: refreshToken 있음
                    saveToken(context, data.accessToken, data.refreshToken, data.expiresIn)
                }
                is AuthRefreshTokenResponse -> {
                    // refresh 시: refreshToken 없음
                    saveToken(context, data.accessToken, "", data.expiresIn)
                }
                else -> {
                    throw Exception("Unexpected token type")
                }
            }
        } else if (tokenResponse is ApiResponse.Error) {
            // The thrown message keeps the underlying throwable's text, e.g. "Failed to fetch
            // token. Status: 401 Unauthorized" from getToken.
            throw Exception("토큰 갱신 실패: ${tokenResponse.throwable.message}")
        }

    }

    /**
     * Stores the token and its absolute expiry, treating expiresIn as seconds. A blank
     * refreshToken leaves any previously stored refresh_token as it was.
     */
    private fun saveToken(context: Context, accessToken: String, refreshToken: String = "", expiresIn: Int) {
        // expiresIn 단위가 초 단위인 경우 ms로 변환
        val expireAt = System.currentTimeMillis() + expiresIn * 1000L
        Log.d("MoneyTaxService", "Saving accessToken")
        SharedPreferenceHelper.putString(context, "access_token", accessToken)

        // refreshToken이 없으면 저장하지 않음
        if (refreshToken.isNotBlank()) SharedPreferenceHelper.putString(context, "refresh_token", refreshToken)
        SharedPreferenceHelper.putString(context, "expires_in", expiresIn.toString())
        // Epoch milliseconds are kept as a string, the form that ensureValidAccessToken parses
        // back with toLongOrNull.
        SharedPreferenceHelper.putString(context, "access_token_expire_at", expireAt.toString())
    }

    /**
     * Refreshes the token first, so any exception from ensureValidAccessToken escapes before the
     * request is sent. The request may be null and is passed to setBody unchanged.
     */
    suspend fun login(context: Context, request: MoneyTaxLoginRequest?): ApiResponse<MoneyTaxLoginResponse> {
        // 로그인 전 accessToken 갱신
        ensureValidAccessToken(context)
        val accessToken = SharedPreferenceHelper.getString(context, "access_token")
        // Logs only whether a token exists, never its value.
        Log.d("accessToken", if (accessToken.isNullOrEmpty()) "missing" else "present")
        val httpResponse = ApiClient.client.post {
            url("https://auth.api-host.example//api/external/user")
            contentType(ContentType.Application.Json)
            headers {
                append(HttpHeaders.Authorization, "Bearer $accessToken")
            }
            setBody(request)
        }

        return if (httpResponse.status.isSuccess()) {
            val response = httpResponse.body<MoneyTaxLoginResponse>()
            if (response.result) {
                ApiResponse.Success(response)
            } else {
                ApiResponse.Error(
                    Exception("Failed to fetch token. Status: ${httpResponse.status}")
                )
            }
        } else {
            ApiResponse.Error(Exception("Failed to fetch token. Status: ${httpResponse.status}"))
        }
    }

    /**
     * Uses whatever token a prior login, evidenceSave or ensureValidAccessToken call stored, with
     * no fetch of its own.
     */
    suspend fun externalAbstract(
        context: Context,
        request: ExternalAbstractRequest?
    ): ApiResponse<ExternalAbstractResponse> {

        val accessToken = SharedPreferenceHelper.getString(context, "access_token")

        val httpResponse = ApiClient.client.post {
            url("https://auth.api-host.example//api/external/abstract")
            contentType(ContentType.Application.Json)
            headers {
                append(HttpHeaders.Authorization, "Bearer $accessToken")
            }
            setBody(request)
        }

        return if (httpResponse.status.isSuccess()) {
            val response = httpResponse.body<ExternalAbstractResponse>()
            // Here result is a string compared case-sensitively with lowercase "success", whereas
            // evidenceSave expects uppercase "SUCCESS".
            if (response.result == "success") {
                ApiResponse.Success(response)
            } else {
                ApiResponse.Error(
                    Exception("Failed to fetch token. Status: ${httpResponse.status}")
                )
            }
        } else {
            ApiResponse.Error(Exception("Failed to fetch token. Status: ${httpResponse.status}"))
        }
    }

    /**
     * Follows the same order as login: fetch and save a token, read it back, then post with the
     * Bearer header.
     */
    suspend fun evidenceSave(context: Context, request: ExternalEvidenceRequest?): ApiResponse<ExternalEvidenceResponse> {
        // 증빙자료 업로드 전 accessToken 갱신
        ensureValidAccessToken(context)
        val accessToken = SharedPreferenceHelper.getString(context, "access_token")
        val httpResponse = ApiClient.client.post {
            url("https://auth.api-host.example//api/external/evidence")
            contentType(ContentType.Application.Json)
            headers {
                append(HttpHeaders.Authorization, "Bearer $accessToken")
            }
            setBody(request)
        }
        return if (httpResponse.status.isSuccess()) {
            val response = httpResponse.body<ExternalEvidenceResponse>()
            // Only the exact string "SUCCESS" counts. A lowercase "success" from this endpoint
            // yields an Error.
            if (response.result == "SUCCESS") {
                ApiResponse.Success(response)
            } else {
                ApiResponse.Error(Exception("Failed to fetch token. Status: ${httpResponse.status}"))
            }
        } else {
            ApiResponse.Error(Exception("Failed to fetch token. Status: ${httpResponse.status}"))
        }
    }
}
