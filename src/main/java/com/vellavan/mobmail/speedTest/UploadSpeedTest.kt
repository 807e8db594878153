package com.vellavan.mobmail.speedTest

import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

/**
 * Posts random data to the server's upload address for TEST_MILLIS. Rates are in Mbps;
 * finalUploadRate stays 0.0 when the upload fails.
 */
class UploadSpeedTest(private val address: String?) : TransferSpeedTest() {

    val instantUploadRate get() = instantRate

    val finalUploadRate get() = finalRate

    override fun transfer(deadline: Long, progress: (Long) -> Unit): Long {
        var bytes = 0L
        val buffer = Random.nextBytes(64 * 1024)
        while (System.nanoTime() < deadline) {
            val connection = URL(address).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setChunkedStreamingMode(buffer.size)
            var sent = 0L
            connection.outputStream.use { output ->
                // each post carries 1 MiB at most
                while (sent < 16 * buffer.size && System.nanoTime() < deadline) {
                    output.write(buffer)
                    sent += buffer.size
                    progress(bytes + sent)
                }
            }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("HTTP ${connection.responseCode}")
            connection.disconnect()
            bytes += sent
        }
        return bytes
    }
}
