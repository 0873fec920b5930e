package kr.co.solvilia.bizpay_v1_moneytax.support

import stubs.ApiStubServer

/** Starts the stand-in API server on a free port and points the app at it (api.server). */
fun startStandIn(server: ApiStubServer = ApiStubServer()): ApiStubServer = server.start().also {
    System.setProperty("api.server", "http://127.0.0.1:${it.port}")
}

fun stopStandIn(server: ApiStubServer) {
    System.clearProperty("api.server")
    server.stop()
}
