package com.vellavan.mobmail.speedTest

import android.util.Log
import com.vellavan.mobmail.MainApplication
import com.vellavan.mobmail.R
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the speed-test server list and the device's position from the speed-test service named by
 * R.string.speed_test_service, then sets isFinished. A failed load leaves both maps empty.
 *
 * The service answers "servers" with a line a server: its upload address, then its latitude,
 * longitude, name, country, country code, sponsor and host:port, tab-separated; and "position"
 * with the device's latitude and longitude.
 */
class SpeedTestHandler : Thread() {

    /** Server index -> its upload address. */
    val serverAddresses = ConcurrentHashMap<Int, String>()

    /** Server index -> its fields, latitude first and host:port at 6. */
    val serverFields = ConcurrentHashMap<Int, List<String>>()
    var selfLat: Double? = null
    var selfLon: Double? = null

    @Volatile
    var isFinished = false

    override fun run() {
        try {
            val service = MainApplication.applicationContext.getString(R.string.speed_test_service)
            val position = URL(service + "position").readText().trim().split(" ")
            val servers = URL(service + "servers").readText().lines().filter { it.isNotBlank() }.map { it.split("\t") }
            selfLat = position[0].toDouble()
            selfLon = position[1].toDouble()
            servers.forEachIndexed { index, fields ->
                serverAddresses[index] = fields[0]
                serverFields[index] = fields.drop(1)
            }
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "speed-test servers not loaded: $e")
        }
        isFinished = true
    }
}
