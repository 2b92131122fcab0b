/*
 * Stand-in for the app's content server, which can't be had here. It serves each package's
 * config.json and items.json from stubs/server/data/<package>/ on this machine (the app's
 * server_url setting points at it) and answers 404 for a package or file it doesn't hold.
 */
package server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object ContentServer {
    const val PORT = 8765
    private var server: HttpServer? = null

    @Synchronized
    fun start(root: File = File("stubs/server/data")): HttpServer = server ?: HttpServer.create(
        InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0).apply {
        createContext("/") { exchange ->
            val file = File(root, exchange.requestURI.path).canonicalFile
            val body = if (file.isFile && file.path.startsWith(root.canonicalPath)) file.readBytes() else null
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
        server = this
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("Content server on http://localhost:$PORT/")
    }
}
