package com.vellavan.mobmail.speedTest

import java.net.URL

/**
 * Downloads files from the server's folder for TEST_MILLIS. Rates are in Mbps; finalDownloadRate
 * stays 0.0 when the download fails.
 */
class DownloadSpeedTest(private val folder: String?) : TransferSpeedTest() {

    val instantDownloadRate get() = instantRate

    val finalDownloadRate get() = finalRate

    override fun transfer(deadline: Long, progress: (Long) -> Unit): Long {
        var bytes = 0L
        val buffer = ByteArray(64 * 1024)
        while (System.nanoTime() < deadline) {
            URL(folder + "random2048.bin").openStream().use { input ->
                while (System.nanoTime() < deadline) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    bytes += count
                    progress(bytes)
                }
            }
        }
        return bytes
    }
}
