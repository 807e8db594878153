// Stand-in for the speed-test service and its servers, which can't be reached here: a small HTTPS
// server on this machine's loopback, port 8080, as the app's speed test expects. It lists itself as
// the one server, at the position it is given, reports the device's position, serves random bytes to
// download and counts the bytes posted to its upload address. Its key is made on first start by the
// JDK's keytool, in target/speedtest-server.p12; a device (or a test) that trusts it uses
// sslContext.socketFactory.
package speedtestserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.random.Random

class SpeedTestServer(
    private val latitude: Double,
    private val longitude: Double,
    private val deviceLatitude: Double,
    private val deviceLongitude: Double
) {
    val sslContext: SSLContext = SSLContext.getInstance("TLS")

    /** Bytes read from every upload so far. */
    val uploadedBytes = AtomicLong()

    private val server: HttpsServer
    private val randomBytes = Random.nextBytes(64 * 1024)

    init {
        val keyStore = KeyStore.getInstance("PKCS12")
        File(KEY_FILE).inputStream().use { keyStore.load(it, PASSWORD) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        sslContext.init(keys.keyManagers, trust.trustManagers, null)

        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0)
        server.httpsConfigurator = HttpsConfigurator(sslContext)
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/servers") {
            respond(it, "http://localhost:$PORT/speedtest/upload\t$latitude\t$longitude\tThis machine\tLoopback\tLO\tStand-in\tlocalhost:$PORT\n")
        }
        server.createContext("/position") { respond(it, "$deviceLatitude $deviceLongitude") }
        server.createContext("/speedtest/") { exchange ->
            if (exchange.requestMethod == "POST") {
                val count = exchange.requestBody.use { it.copyTo(OutputStream.nullOutputStream()) }
                uploadedBytes.addAndGet(count)
                respond(exchange, "size=$count")
            } else {
                // random<KiB>.bin
                val kib = Regex("random(\\d+)\\.bin$").find(exchange.requestURI.path)?.groupValues?.get(1)?.toLong()
                if (kib == null) {
                    exchange.sendResponseHeaders(404, -1)
                    exchange.close()
                    return@createContext
                }
                exchange.sendResponseHeaders(200, kib * 1024)
                exchange.responseBody.use { out ->
                    var left = kib * 1024
                    while (left > 0) {
                        val part = minOf(left, randomBytes.size.toLong()).toInt()
                        out.write(randomBytes, 0, part)
                        left -= part
                    }
                }
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() {
        server.stop(0)
        (server.executor as java.util.concurrent.ExecutorService).shutdownNow()
    }

    private fun respond(exchange: HttpExchange, text: String) {
        val bytes = text.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val PORT = 8080
        private const val KEY_FILE = "target/speedtest-server.p12"
        private val PASSWORD = "speedtest".toCharArray()

        init {
            if (!File(KEY_FILE).exists()) {
                val keytool = File(System.getProperty("java.home"), "bin/keytool").path
                val process = ProcessBuilder(
                    keytool, "-genkeypair", "-alias", "speedtest", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "365", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", KEY_FILE, "-storepass", String(PASSWORD)
                ).inheritIO().start()
                check(process.waitFor() == 0) { "keytool failed" }
            }
        }
    }
}
