package com.vellavan.mobmail.speedTest

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

/**
 * Posts random data to the server's upload address for TEST_MILLIS. Rates are in Mbps;
 * finalUploadRate stays 0.0 when the upload fails.
 */
class UploadSpeedTest(private val address: String?) : Thread() {

    @Volatile
    var instantUploadRate = 0.0

    @Volatile
    var finalUploadRate = 0.0

    @Volatile
    var isFinished = false

    override fun run() {
        val start = System.nanoTime()
        val deadline = start + TEST_MILLIS * 1_000_000
        var bytes = 0L
        try {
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
                        instantUploadRate = megabitsPerSecond(bytes + sent, start)
                    }
                }
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("HTTP ${connection.responseCode}")
                connection.disconnect()
                bytes += sent
            }
            finalUploadRate = megabitsPerSecond(bytes, start)
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "upload failed: $e")
        }
        isFinished = true
    }
}
