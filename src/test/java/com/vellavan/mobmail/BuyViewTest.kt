package com.vellavan.mobmail

import android.content.Intent
import android.webkit.WebView
import com.android.billingclient.api.BillingClient
import com.vellavan.mobmail.model.AppsFlyerEvent
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.activity.BuyView
import com.vellavan.mobmail.view.activity.MainActivity
import com.vellavan.mobmail.view.activity.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Job 6: the web paywall and its purchase. */
@RunWith(RobolectricTestRunner::class)
class BuyViewTest {

    private fun buyInPage(): BuyView {
        val event = AppsFlyerEvent(false, "spring")
        val buyView = Robolectric.buildActivity(BuyView::class.java, Intent().putExtra("AppsFlyerEvent", event)).setup().get()
        val webView = buyView.findViewById<WebView>(R.id.buy_view_web_view)
        assertEquals("https://example.com/subscribe?organic=false&af_sub1=spring&lang=${Locale.getDefault().language}",
            shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, null as android.webkit.WebResourceRequest?))
        return buyView
    }

    // One test: a BuyView keeps listening for purchases after it finishes.
    @Test
    fun aNavigationBuysTheWebProductThenOpensTheTutorialOrMain() {
        resetStandIns()
        BillingClient.approvesPurchases = true
        val first = buyInPage()
        assertEquals(TutorialActivity::class.java.name, nextStartedActivity(first)?.component?.className)
        assertEquals("web_plan", BillingClient.purchases.last().sku)
        assertTrue(SharedPrefsManager.isPremiumPurchased(first))

        val returning = buyInPage()
        assertEquals(MainActivity::class.java.name, nextStartedActivity(returning)?.component?.className)
    }
}
