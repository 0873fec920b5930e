// Stand-in for the two outside hosts the app calls: the app server (GET /api/company,
// GET /api/appVersion) and the accounting API (POST /api/oauth/token, /api/oauth/refresh and
// /api/external/user, /abstract, /evidence). It answers from stubs/data.json.
// Start: see README ("The stand-in server"); point the app at it with -Dapi.server=http://localhost:PORT
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ApiStubServer(dataFile: File = File("stubs/data.json"), port: Int = 0) {
    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val app = data.getValue("app").jsonObject
    private val expiresIn = app.getValue("expires_in").jsonPrimitive.int

    // token -> expiry (epoch ms)
    private val accessTokens = ConcurrentHashMap<String, Long>()
    private val refreshTokens = ConcurrentHashMap.newKeySet<String>()

    /** Evidence items accepted so far, in order. */
    val acceptedEvidence: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    val port: Int get() = server.address.port

    fun start(): ApiStubServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        // The app sends "//api/external/..." with a double slash, which URI would read as a host.
        val path = exchange.requestURI.toString().substringBefore('?').replace(Regex("/+"), "/")
        val body = exchange.requestBody.readBytes().decodeToString()
        val request = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject
        val (status, reply) = when ("${exchange.requestMethod} $path") {
            "GET /api/company" -> 200 to data.getValue("companies")
            "GET /api/appVersion" -> 200 to data.getValue("appVersion")
            "POST /api/oauth/token" -> token(request)
            "POST /api/oauth/refresh" -> refresh(request)
            "POST /api/external/user", "POST /api/external/abstract", "POST /api/external/evidence" ->
                if (!authorized(exchange)) 401 to buildJsonObject { put("result", false); put("message", "invalid token") }
                else when (path) {
                    "/api/external/user" -> 200 to user(request)
                    "/api/external/abstract" -> 200 to abstracts(request)
                    else -> 200 to evidence(request)
                }
            else -> 404 to buildJsonObject { put("message", "not found") }
        }
        val bytes = reply.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun JsonObject.text(key: String): String? = this[key]?.jsonPrimitive?.content

    private fun appCredentialsOk(request: JsonObject) =
        request.text("app_id") == app.text("app_id") && request.text("app_secret") == app.text("app_secret")

    private fun newAccessToken(): String = UUID.randomUUID().toString().also {
        accessTokens[it] = System.currentTimeMillis() + expiresIn * 1000L
    }

    private fun token(request: JsonObject): Pair<Int, JsonElement> {
        if (!appCredentialsOk(request)) return 401 to buildJsonObject { put("result", false); put("message", "invalid app credentials") }
        val refreshToken = UUID.randomUUID().toString().also { refreshTokens.add(it) }
        return 200 to buildJsonObject {
            put("result", true)
            put("access_token", newAccessToken())
            put("refresh_token", refreshToken)
            put("expires_in", expiresIn)
        }
    }

    private fun refresh(request: JsonObject): Pair<Int, JsonElement> {
        if (!appCredentialsOk(request) || request.text("refresh_token") !in refreshTokens) {
            return 401 to buildJsonObject { put("result", false); put("message", "invalid refresh token") }
        }
        return 200 to buildJsonObject {
            put("result", true)
            put("message", "ok")
            put("access_token", newAccessToken())
            put("expires_in", expiresIn)
        }
    }

    private fun authorized(exchange: HttpExchange): Boolean {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return false
        val expiry = accessTokens[token] ?: return false
        return expiry > System.currentTimeMillis()
    }

    private fun findUser(userId: String?): JsonObject? =
        data.getValue("users").jsonArray.map { it.jsonObject }.firstOrNull { it.text("user_id") == userId }

    private fun user(request: JsonObject): JsonElement {
        val user = findUser(request.text("user_id"))
        val ok = user != null && user.text("user_pw") == request.text("user_pw")
        return buildJsonObject {
            put("result", ok)
            put("exist", user != null)
            put("list", if (ok) user!!.getValue("companies") else JsonArray(emptyList()))
        }
    }

    private fun abstractsOf(category: String?): JsonArray? =
        category?.let { data.getValue("abstracts").jsonObject[it]?.jsonArray }

    private fun abstracts(request: JsonObject): JsonElement {
        val list = abstractsOf(request.text("category"))
        return buildJsonObject {
            put("result", if (list != null) "success" else "fail")
            put("list", list ?: JsonArray(emptyList()))
        }
    }

    private fun evidence(request: JsonObject): JsonElement {
        val companies = findUser(request.text("user_id"))?.get("companies")?.jsonArray.orEmpty()
        val companyOk = companies.any { it.jsonObject.text("company_seq") == request.text("company_seq") }
        val abstractOk = abstractsOf(request.text("category")).orEmpty()
            .any { it.jsonObject.text("id") == request.text("abstract_code") }
        val accepted = companyOk && abstractOk
        if (accepted) {
            acceptedEvidence.add(request)
            println("evidence accepted: $request")
        }
        return buildJsonObject { put("result", if (accepted) "SUCCESS" else "FAIL") }
    }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8089
    val server = ApiStubServer(port = port).start()
    println("API stand-in listening on http://127.0.0.1:${server.port}")
}
