package com.vellavan.mobmail.speedTest

import android.util.Log
import java.net.URL

/** How long the download and the upload test each run. */
internal const val TEST_MILLIS = 3000L

internal fun megabitsPerSecond(bytes: Long, startNanos: Long): Double =
    bytes * 8 / 1e6 / ((System.nanoTime() - startNanos) / 1e9)

/**
 * Downloads files from the server's folder for TEST_MILLIS. Rates are in Mbps; finalDownloadRate
 * stays 0.0 when the download fails.
 */
class DownloadSpeedTest(private val folder: String?) : Thread() {

    @Volatile
    var instantDownloadRate = 0.0

    @Volatile
    var finalDownloadRate = 0.0

    @Volatile
    var isFinished = false

    override fun run() {
        val start = System.nanoTime()
        val deadline = start + TEST_MILLIS * 1_000_000
        var bytes = 0L
        try {
            val buffer = ByteArray(64 * 1024)
            while (System.nanoTime() < deadline) {
                URL(folder + "random2048.bin").openStream().use { input ->
                    while (System.nanoTime() < deadline) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        bytes += count
                        instantDownloadRate = megabitsPerSecond(bytes, start)
                    }
                }
            }
            finalDownloadRate = megabitsPerSecond(bytes, start)
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "download failed: $e")
        }
        isFinished = true
    }
}
