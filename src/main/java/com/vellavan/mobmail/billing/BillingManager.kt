package com.vellavan.mobmail.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.appsflyer.AppsFlyerLib

/**
 * Talks to Play Billing for one screen: whether a subscription is owned, buying one, and reporting
 * a purchase to AppsFlyer. Answers come on the main thread, once the client is connected.
 */
class BillingManager(private val activity: Activity) : PurchasesUpdatedListener {

    interface PurchaseStatusListener {
        fun onResult(isPurchased: Boolean)
    }

    interface PurchaseSuccessListener {
        fun onPurchaseSuccess(isSuccessful: Boolean)
    }

    private val billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
    private var purchaseSuccessListener: PurchaseSuccessListener? = null
    private var productId = ""

    fun checkPurchaseStatus(listener: PurchaseStatusListener) {
        whenConnected {
            val purchases = billingClient.queryPurchases(BillingConstants.PRODUCT_TYPE).purchasesList
            listener.onResult(purchases.orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
        }
    }

    fun purchaseProduct(productId: String, listener: PurchaseSuccessListener) {
        whenConnected {
            this.productId = productId
            purchaseSuccessListener = listener
            val params = BillingFlowParams.newBuilder().setSku(productId).setType(BillingConstants.PRODUCT_TYPE).build()
            if (billingClient.launchBillingFlow(activity, params).responseCode != BillingClient.BillingResponseCode.OK) {
                listener.onPurchaseSuccess(false)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val isPurchased = billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                purchases.orEmpty().any { it.sku == productId && it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchaseSuccessListener?.onPurchaseSuccess(isPurchased)
    }

    fun trackPurchaseEvent() {
        AppsFlyerLib.getInstance().trackEvent(activity, "af_purchase", mapOf("af_content_id" to productId))
    }

    fun destroy() {
        billingClient.endConnection()
    }

    private fun whenConnected(action: () -> Unit) {
        if (billingClient.isReady) {
            action()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) action()
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }
}
