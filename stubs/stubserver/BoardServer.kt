// Replacement for the board service and for the host of the ads config, which can't be reached
// here: a small HTTP server on a loopback port. It serves pidgets/boards/{username}/{album}/pins/ as
// JSON built from the image files of one folder (one pin per file, its image URLs pointing back at
// this server), those files under images/, and the ads config JSON file it is given as ads.json.
package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class BoardServer(private val imageDir: File, private val adsConfig: File, port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange -> exchange.use { respond(it) } }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val board = Regex("/pidgets/boards/([^/]+)/([^/]+)/pins/?").matchEntire(path)
        val image = File(imageDir, path.removePrefix("/images/"))
        val (type, body) = when {
            board != null -> "application/json" to pins(board.groupValues[1]).toByteArray()
            path == "/ads.json" -> "application/json" to adsConfig.readBytes()
            path.startsWith("/images/") && image.isFile ->
                "image/${image.extension.replace("jpg", "jpeg")}" to image.readBytes()
            else -> {
                exchange.sendResponseHeaders(404, -1)
                return
            }
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun pins(username: String): String {
        val user = mapOf("id" to username, "full_name" to username, "profile_url" to "${baseUrl}$username/")
        val files = imageDir.listFiles { file -> file.extension.lowercase() in IMAGE_TYPES }.orEmpty().sortedBy { it.name }
        val pins = files.map { file ->
            val url = mapOf("url" to "${baseUrl}images/${file.name}")
            mapOf(
                "id" to file.nameWithoutExtension,
                "created_at" to java.util.Date(file.lastModified()).toString(),
                "images" to mapOf("237x" to url, "564x" to url),
                "pinner" to user,
            )
        }
        return Gson().toJson(mapOf("status" to "success", "data" to mapOf("pins" to pins, "user" to user)))
    }

    companion object {
        private val IMAGE_TYPES = setOf("png", "jpg", "jpeg", "gif", "webp")
    }
}
