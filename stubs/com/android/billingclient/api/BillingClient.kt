// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which no registry
// here serves, nor can its store be reached. It answers unpaid: this device owns no subscription and
// a billing flow ends without a purchase. Only a test's own call (approvesPurchases, or a purchase
// added to purchases) makes a purchase go through.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
    }

    var isReady = false
        private set

    private val mainHandler = Handler(Looper.getMainLooper())

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        mainHandler.post { stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        if (!isReady) return Purchase.PurchasesResult(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null)
        return Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), purchases.filter { it.skuType == skuType })
    }

    /** The store's purchase screen: the user backs out, unless a test approves purchases. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        mainHandler.post {
            if (approvesPurchases) {
                val purchase = Purchase(params.sku, params.skuType, Purchase.PurchaseState.PURCHASED)
                purchases.add(purchase)
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
            } else {
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener!!)
    }

    companion object {
        /** What this device's store account owns. */
        val purchases = mutableListOf<Purchase>()

        /** Set only by a test: the store's purchase screen then ends in a purchase. */
        var approvesPurchases = false

        fun newBuilder(context: Context) = Builder(context)
    }
}

class BillingResult(val responseCode: Int)

class BillingFlowParams private constructor(val sku: String, val skuType: String) {

    class Builder {
        private var sku = ""
        private var skuType = ""

        fun setSku(sku: String) = apply { this.sku = sku }

        fun setType(skuType: String) = apply { this.skuType = skuType }

        fun build() = BillingFlowParams(sku, skuType)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class Purchase(val sku: String, val skuType: String, val purchaseState: Int) {

    object PurchaseState {
        const val PURCHASED = 1
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}
