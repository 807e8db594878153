/*
 * Reports whether the device's active network uses a cellular or a Wi-Fi transport. It reads the
 * system ConnectivityManager through the application context each time it is asked. Both checks
 * give false when there is no active network or its capabilities are unavailable.
 */
package com.vellavan.mobmail.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.annotation.RequiresApi

import com.vellavan.mobmail.MainApplication

object ConnectionUtil {

    /**
     * activeNetwork needs API 23, hence the annotation; callers on older versions must guard the
     * call.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun isCellularConnectionAvailable(): Boolean {
        val context = MainApplication.applicationContext
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetwork?.let {
            val capabilities = connectivityManager.getNetworkCapabilities(it)
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
        }
        return false
    }

    val isWifiConnected: Boolean
        get() {
            var result = false
            try {
                val context = MainApplication.applicationContext
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                // Missing manager or capabilities throws and leaves the result false
                result = manager?.getNetworkCapabilities(manager.activeNetwork)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)!!
            } catch (ignored: Exception) {
            }
            // A property getter, so each read queries the system afresh and nothing is cached.
            return result
        }
}
