package kr.co.solvilia.bizpay_v1_moneytax.core.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.Url
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

object ApiClient {
    /**
     * One client for the whole process, created on first access to ApiClient.
     */
    val client = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(
                Json {
                    ignoreUnknownKeys = true // 예기치 않은 JSON 필드는 무시
                    prettyPrint = false      // pretty print 사용 안 함
                    isLenient = true         // JSON 문법 오류에 유연하게 대응
                    encodeDefaults = true    // 기본값도 JSON에 포함
                }
            )
        }

        // -Dapi.server=http://localhost:8089 sends every request there, path kept (read per request)
        install(createClientPlugin("ApiServer") {
            onRequest { request, _ ->
                System.getProperty("api.server")?.let { Url(it) }?.let { server ->
                    request.url.protocol = server.protocol
                    request.url.host = server.host
                    request.url.port = server.port
                }
            }
        })

        install(Logging) {
            logger = Logger.DEFAULT
            // INFO writes only each request's method and URL and the response status; bodies
            // carry tokens and personal numbers, so they stay out of the log.
            level = LogLevel.INFO
        }
    }
}
