package com.vellavan.mobmail.speedTest

import android.util.Log

/**
 * Pings the host count times with the system's ping command. Round-trip times are in ms; avgRtt
 * stays 0.0 when no reply came.
 */
class PingTest(private val host: String?, private val count: Int) : Thread() {

    @Volatile
    var instantRtt = 0.0

    @Volatile
    var avgRtt = 0.0

    @Volatile
    var isFinished = false

    override fun run() {
        try {
            val process = ProcessBuilder("ping", "-c", count.toString(), host).redirectErrorStream(true).start()
            process.inputStream.bufferedReader().forEachLine { line ->
                Regex("time=([\\d.]+)").find(line)?.let { instantRtt = it.groupValues[1].toDouble() }
                // summary: "rtt min/avg/max/mdev = 0.031/0.045/0.062/0.012 ms"
                if (line.contains("min/avg/max")) avgRtt = line.substringAfter("=").trim().split("/")[1].toDouble()
            }
            process.waitFor()
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "ping failed: $e")
        }
        isFinished = true
    }
}
