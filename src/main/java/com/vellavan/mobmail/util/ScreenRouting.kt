package com.vellavan.mobmail.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vellavan.mobmail.MainApplication
import com.vellavan.mobmail.billing.BillingConstants
import com.vellavan.mobmail.view.activity.PremiumMultipleActivity
import com.vellavan.mobmail.view.activity.PremiumSingleActivity

object ScreenRouting {

    /**
     * The single-product paywall when the remote settings list one product, else the multi-plan one.
     */
    fun getPremiumScreenIntent(): Intent {
        val screen = if (BillingConstants.PRODUCTS_NUMBER == 1) PremiumSingleActivity::class.java else PremiumMultipleActivity::class.java
        return Intent(MainApplication.applicationContext, screen)
    }

    fun getPlayStoreIntent(context: Context): Intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${context.packageName}")
    }

    fun getUrlIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    fun getEmailIntent(address: String) = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
}
