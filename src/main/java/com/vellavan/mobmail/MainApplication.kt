/*
 * Sets up the process-wide application: it keeps a static handle to itself, configures and fetches
 * Firebase Remote Config, then reports the install's connection and attribution state on
 * RxEventBus as an InstallState. When neither cellular nor Wi-Fi is available, it publishes a
 * disconnected state after a delay. Otherwise it starts AppsFlyer, and the conversion callbacks
 * publish the state. Subscribers therefore have to listen on RxEventBus for InstallState rather
 * than expect a return value.
 */
package com.vellavan.mobmail

import android.app.Application
import android.content.Context
import android.os.Handler
import android.util.Log
import com.vellavan.mobmail.model.AppsFlyerEvent
import com.vellavan.mobmail.model.ConnectionInfo
import com.vellavan.mobmail.model.InstallState
import com.vellavan.mobmail.model.enums.ConnectionState
import com.vellavan.mobmail.util.ConnectionUtil
import com.vellavan.mobmail.util.RxEventBus
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class MainApplication : Application() {

    companion object {
        /**
         * Assigned from the constructor's init block, so calling getInstance before any
         * MainApplication has been constructed throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: MainApplication

        fun getInstance(): MainApplication {
            return instance
        }

        private fun setInstance(value: MainApplication) {
            instance = value
        }

        val applicationContext: Context
            get() = getInstance().applicationContext
    }

    init {
        setInstance(this)
    }

    private lateinit var firebaseConfig: FirebaseRemoteConfig
    private val key = "YOUR_APPSFLYER_DEV_KEY"

    override fun onCreate() {
        super.onCreate()
        firebaseConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Remote values fetched less than 120 seconds ago are reused instead of being fetched
            // again.
            minimumFetchIntervalInSeconds = 120
        }
        firebaseConfig.setConfigSettingsAsync(configSettings)
        // The XML defaults apply until a fetched config is activated, so any reader of
        // Firebase.remoteConfig that runs earlier sees these values.
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_default_map)

        firebaseConfig.fetchAndActivate()
            .addOnCompleteListener {
            }
        //Check Connection
        if (!ConnectionUtil.isCellularConnectionAvailable() && !ConnectionUtil.isWifiConnected) {
            // Offline path: the disconnected state, with a default AppsFlyerEvent, is posted 2500
            // ms later on the looper of the thread running onCreate.
            Handler().postDelayed({
                RxEventBus.publish(InstallState(ConnectionInfo(false, null, ConnectionState.DISCONNECTED), AppsFlyerEvent()))
            }, 2500)
        } else {
            val listener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
                override fun onConversionDataSuccess(map: Map<String, Any>?) {

                    map?.let {
                        // Only an af_status of exactly "Organic" sets isOrganic, and a missing
                        // af_sub1 becomes the literal string "null", so {af_status=Non-organic}
                        // publishes (false, "null"). A null map publishes nothing.
                        val isOrganic = "Organic" == map["af_status"] as String?
                        val collectionName: String = map["af_sub1"] as String? ?: "null"
                        RxEventBus.publish(InstallState(ConnectionInfo(true, null, ConnectionState.CONNECTED), AppsFlyerEvent(isOrganic, collectionName)))
                    }
                }

                override fun onConversionDataFail(errorMessage: String?) {
                    Log.e(this.javaClass.simpleName, "error onAttributionFailure : $errorMessage")
                    // Unlike the offline path, no AppsFlyerEvent is passed here, so InstallState
                    // falls back to its own default for that argument.
                    RxEventBus.publish(InstallState(ConnectionInfo(false, null, ConnectionState.DISCONNECTED)))
                }

                // Only logs each attribution pair and publishes nothing.
                override fun onAppOpenAttribution(map: Map<String, String>?) {
                    map?.let {
                        for ((key, value) in map) {
                            Log.d(
                                this.javaClass.simpleName,
                                "onAppOpen_attribute: " + key + " = " + value
                            )
                        }
                    }
                }

                override fun onAttributionFailure(errorMessage: String?) {
                    Log.e(this.javaClass.simpleName, "error onAttributionFailure : $errorMessage")
                }
            }
            // The listener is registered together with the key before tracking starts.
            AppsFlyerLib.getInstance().init(key, listener, this)
            AppsFlyerLib.getInstance().startTracking(this)
        }
    }
}
