// Stand-in for the AppsFlyer attribution SDK's listener (see AppsFlyerLib.kt).
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(map: Map<String, Any>?)
    fun onConversionDataFail(errorMessage: String?)
    fun onAppOpenAttribution(map: Map<String, String>?)
    fun onAttributionFailure(errorMessage: String?)
}
