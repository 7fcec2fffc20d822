// Stand-in for the Lorrafen server, which can't be had here: on a loopback port, it takes the
// decisions on the pushes it issued at /confirm and /reject. The first decision on an issued token
// is recorded and answered {"status":"OK"}; an unknown or already decided token gets {"status":"ERROR"}.
package com.lorrafen.server

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress

class LorrafenServer(port: Int) {
    private val issued = mutableSetOf<String>()
    /** token to "confirmed" or "rejected", in the order the decisions came */
    val decisions = linkedMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port

    init {
        for ((path, decision) in listOf("/confirm" to "confirmed", "/reject" to "rejected")) {
            server.createContext(path) { exchange ->
                val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                val token = body.get("token")?.takeUnless { it.isJsonNull }?.asString
                val ok = synchronized(this) { token in issued && decisions.putIfAbsent(token!!, decision) == null }
                val reply = """{"status":"${if (ok) "OK" else "ERROR"}"}""".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
        }
        server.start()
    }

    @Synchronized
    fun issue(token: String) {
        issued.add(token)
    }

    fun stop() = server.stop(0)
}
