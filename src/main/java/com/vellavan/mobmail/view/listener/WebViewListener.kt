/*
 * Turns navigation inside a WebView into an in-app purchase. Instead of loading a requested URL,
 * shouldOverrideUrlLoading starts the billing flow through BillingManager. When the purchase
 * succeeds, the callback stores the purchased flag in shared preferences, tracks the event and
 * publishes a string on RxEventBus.
 */
package com.vellavan.mobmail.view.listener

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.vellavan.mobmail.billing.BillingConstants
import com.vellavan.mobmail.billing.BillingManager
import com.vellavan.mobmail.util.RxEventBus
import com.vellavan.mobmail.util.SharedPrefsManager

class WebViewListener(
    val context: Context,
    private val billingManager: BillingManager
) : WebViewClient() {

    // Any navigation inside the page starts the purchase flow
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // When the view is null, no purchase starts, but the load is still blocked by the return
        // below.
        view?.apply {
            purchaseProduct()
            view.addJavascriptInterface(Unit, "buySubscription();")
        }
        // Returning true tells the WebView that the request is handled here, so the page never
        // navigates.
        return true
    }

    @JavascriptInterface
    fun purchaseProduct() {
        billingManager.purchaseProduct(BillingConstants.BUY_VIEW_PRODUCT_TYPE,
            object : BillingManager.PurchaseSuccessListener {
                override fun onPurchaseSuccess(isSuccessful: Boolean) {
                    // A false result leaves the stored flag, the tracking and the event bus
                    // untouched.
                    if (isSuccessful) {
                        SharedPrefsManager.setIsPurchased(context, isSuccessful)
                        billingManager.trackPurchaseEvent()
                        RxEventBus.publish("isSuccessful")
                    }
                }
            })
    }
}
