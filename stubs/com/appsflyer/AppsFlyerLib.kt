// Stand-in for the AppsFlyer attribution SDK: the served 5.4.3 never calls its listener back without
// its service, which can't be reached here. This one answers as the service would after its round
// trip, with the conversion data it holds: an organic install unless a test sets other data or a
// failure. Events are only logged.
package com.appsflyer

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class AppsFlyerLib private constructor() {

    private var listener: AppsFlyerConversionListener? = null

    /** What the attribution service says of this install. */
    var conversionData: Map<String, Any> = mapOf("af_status" to "Organic")

    /** When set, the service's answer is this failure instead. */
    var conversionFailure: String? = null

    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.listener = listener
        return this
    }

    fun startTracking(application: Application) {
        Handler(Looper.getMainLooper()).postDelayed({
            val failure = conversionFailure
            if (failure != null) listener?.onConversionDataFail(failure)
            else listener?.onConversionDataSuccess(conversionData)
        }, ROUND_TRIP_MILLIS)
    }

    fun trackEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        Log.i("AppsFlyerLib", "event $eventName: $eventValues")
    }

    companion object {
        private const val ROUND_TRIP_MILLIS = 1000L
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
