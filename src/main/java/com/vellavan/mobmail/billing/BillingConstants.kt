/*
 * Holds subscription product data parsed once from Firebase Remote Config. The JSON in
 * "productTypes" becomes a list of SubscriptionElement, whose entries fill the weekly, monthly and
 * yearly id/price pairs. Because a Kotlin object initialises on first access, the values reflect
 * whatever config is active at that moment and are not re-read afterwards.
 */
package com.vellavan.mobmail.billing

import com.vellavan.mobmail.model.SubscriptionElement
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * All the billing constants
 */
object BillingConstants {
    private val gson = GsonBuilder().create()
    private var productsList = mutableListOf<SubscriptionElement>()
    private var rootElement: String = ""
    var SUBSCRIPTION_WEEKLY: Pair<String?, String?> = Pair(null,null)
    var SUBSCRIPTION_MONTHLY: Pair<String?, String?> = Pair(null,null)
    var SUBSCRIPTION_YEARLY: Pair<String?, String?> = Pair(null,null)
    const val PRODUCT_TYPE = "subs"
    val SUBSCRIPTION_FREE_TRIAL: String
    val BUY_VIEW_DOMAIN: String
    val BUY_VIEW_PRODUCT_TYPE: String
    val PRODUCTS_NUMBER: Int

    /**
     * The order matters here: productsList has to be parsed before setBillingConstants and
     * PRODUCTS_NUMBER read it.
     */
    init {
        rootElement = Firebase.remoteConfig.getString("productTypes")
        productsList = fromJson<MutableList<SubscriptionElement>>(gson, rootElement)
        setBillingConstants()
        SUBSCRIPTION_FREE_TRIAL = Firebase.remoteConfig.getString("subscriptionFreeTrial")
        BUY_VIEW_DOMAIN = Firebase.remoteConfig.getString("webViewBuyViewUrl")
        BUY_VIEW_PRODUCT_TYPE = Firebase.remoteConfig.getString("webViewBuyViewProductType")
        PRODUCTS_NUMBER = productsList.size
    }

    /**
     * Reads the first parsed product, so productTypes must contain at least one entry.
     */
    val singleProduct: Pair<String, String> get() {
        return Pair(productsList[0].productId, productsList[0].productPrice)
    }

    private inline fun <reified T> fromJson(gson: Gson, jsonString: String): T {
        // The anonymous TypeToken subclass keeps the reified generic type, which lets Gson build
        // SubscriptionElement objects rather than untyped maps.
        return gson.fromJson(jsonString, object: TypeToken<T>() {}.type)
    }

    private fun setBillingConstants() {
        productsList.forEach {
            // Unknown productType values are skipped, and a repeated type overwrites the earlier
            // entry. A type absent from the list leaves its Pair(null, null).
            when(it.productType) {
                "typeWeekly" -> SUBSCRIPTION_WEEKLY = Pair(it.productId, it.productPrice)
                "typeMonthly" -> SUBSCRIPTION_MONTHLY = Pair(it.productId, it.productPrice)
                "typeYearly" -> SUBSCRIPTION_YEARLY = Pair(it.productId, it.productPrice)
            }
        }
    }
}
