package com.vellavan.mobmail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.appsflyer.AppsFlyerLib
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper in steps of 100 ms of its time, giving other threads real time between the
 * steps, until the condition holds or about `seconds` of real time have passed.
 */
fun runMainLooperUntil(seconds: Int = 10, condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** The next activity that this one starts, once the main looper has got there. */
fun nextStartedActivity(activity: Activity, seconds: Int = 10): Intent? {
    var next: Intent? = null
    runMainLooperUntil(seconds) {
        next = shadowOf(activity).nextStartedActivity
        next != null
    }
    return next
}

/** The stand-ins' statics live on between tests: each test starts from an organic, unpaid install. */
fun resetStandIns() {
    AppsFlyerLib.getInstance().conversionData = mapOf("af_status" to "Organic")
    AppsFlyerLib.getInstance().conversionFailure = null
    BillingClient.purchases.clear()
    BillingClient.approvesPurchases = false
}
