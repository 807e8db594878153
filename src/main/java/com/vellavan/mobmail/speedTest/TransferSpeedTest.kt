package com.vellavan.mobmail.speedTest

import android.util.Log

/** How long the download and the upload test each run. */
private const val TEST_MILLIS = 3000L

/**
 * Moves data for TEST_MILLIS and measures the rate in Mbps: instantRate while it runs, finalRate
 * at the end. finalRate stays 0.0 when the transfer fails.
 */
abstract class TransferSpeedTest : Thread() {

    @Volatile
    var instantRate = 0.0

    @Volatile
    var finalRate = 0.0

    @Volatile
    var isFinished = false

    /**
     * Transfers until System.nanoTime() reaches the deadline, handing each running byte count to
     * progress, and returns the bytes moved.
     */
    protected abstract fun transfer(deadline: Long, progress: (Long) -> Unit): Long

    override fun run() {
        val start = System.nanoTime()
        try {
            val bytes = transfer(start + TEST_MILLIS * 1_000_000) { instantRate = megabitsPerSecond(it, start) }
            finalRate = megabitsPerSecond(bytes, start)
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "transfer failed: $e")
        }
        isFinished = true
    }

    private fun megabitsPerSecond(bytes: Long, startNanos: Long): Double =
        bytes * 8 / 1e6 / ((System.nanoTime() - startNanos) / 1e9)
}
