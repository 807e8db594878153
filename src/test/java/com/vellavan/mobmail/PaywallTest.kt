package com.vellavan.mobmail

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.activity.MainActivity
import com.vellavan.mobmail.view.activity.PremiumMultipleActivity
import com.vellavan.mobmail.view.activity.PremiumSingleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 4 and 5: the single-product and the multi-plan paywall. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @Before
    fun setUp() = resetStandIns()

    private fun <T : Activity> open(screen: Class<T>, forResult: Boolean = false): T =
        Robolectric.buildActivity(screen, Intent().putExtra("PREMIUM_FOR_RESULT", forResult)).setup().get()

    private fun Activity.click(id: Int) {
        findViewById<android.view.View>(id).performClick()
        runMainLooperUntil(1) { false }
    }

    private val Activity.isPremium get() = SharedPrefsManager.isPremiumPurchased(this)

    @Test
    fun singleProductOfferShowsItsPriceAndBuyingOpensMain() {
        BillingClient.approvesPurchases = true
        val paywall = open(PremiumSingleActivity::class.java)
        assertEquals("Start your free trial, then 1.99 / week", paywall.findViewById<TextView>(R.id.subscription_period).text.toString())
        paywall.click(R.id.button_buy_weekly)
        assertTrue(paywall.isPremium)
        val main = shadowOf(paywall).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("weekly_plan", main.getStringExtra("premiumProductId"))
    }

    @Test
    fun unpaidPurchaseKeepsTheScreen() {
        val paywall = open(PremiumSingleActivity::class.java)
        paywall.click(R.id.button_buy_weekly)
        assertFalse(paywall.isPremium)
        assertNull(shadowOf(paywall).nextStartedActivity)
        assertFalse(paywall.isFinishing)
    }

    private val paywalls = listOf<Class<out Activity>>(PremiumSingleActivity::class.java, PremiumMultipleActivity::class.java)

    @Test
    fun continueFreeOpensMainAsNotPurchased() {
        for (screen in paywalls) {
            val paywall = open(screen)
            paywall.click(R.id.continue_free_button)
            assertEquals("free_trial", shadowOf(paywall).nextStartedActivity.getStringExtra("premiumProductId"))
            assertFalse(paywall.isPremium)
            assertTrue(paywall.isFinishing)
        }
    }

    @Test
    fun aWaitingCallerGetsThePurchaseOrJustTheClose() {
        BillingClient.approvesPurchases = true
        for (screen in paywalls) {
            val bought = open(screen, forResult = true)
            bought.click(R.id.button_buy_weekly)
            assertEquals(Activity.RESULT_OK, shadowOf(bought).resultCode)
            assertTrue(shadowOf(bought).resultIntent.getBooleanExtra("PREMIUM_FOR_RESULT", false))
            assertNull(shadowOf(bought).nextStartedActivity)

            val free = open(screen, forResult = true)
            free.click(R.id.continue_free_button)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(free).resultCode)
            assertNull(shadowOf(free).nextStartedActivity)
            assertTrue(free.isFinishing)
        }
    }

    @Test
    fun eachPlanShowsItsPriceAndBuysItsOwnProduct() {
        BillingClient.approvesPurchases = true
        val plans = mapOf(
            R.id.button_buy_weekly to Pair("weekly_plan", "1.99 / week"),
            R.id.button_buy_monthly to Pair("monthly_plan", "4.99 / month"),
            R.id.button_buy_yearly to Pair("yearly_plan", "29.99 / year")
        )
        for ((button, plan) in plans) {
            val paywall = open(PremiumMultipleActivity::class.java)
            val price = paywall.findViewById<android.view.View>(button).findViewById<TextView>(R.id.custom_button_end_text)
            assertEquals(plan.second, price.text.toString())
            paywall.click(button)
            assertEquals(plan.first, BillingClient.purchases.last().sku)
            assertEquals(plan.first, shadowOf(paywall).nextStartedActivity.getStringExtra("premiumProductId"))
        }
    }
}
