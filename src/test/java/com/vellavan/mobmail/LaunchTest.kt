package com.vellavan.mobmail

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.appsflyer.AppsFlyerLib
import com.vellavan.mobmail.model.AppsFlyerEvent
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.activity.BuyView
import com.vellavan.mobmail.view.activity.MainActivity
import com.vellavan.mobmail.view.activity.PremiumMultipleActivity
import com.vellavan.mobmail.view.activity.SplashActivity
import com.vellavan.mobmail.view.activity.TutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Job 1: MainApplication's attribution, then SplashActivity's routing. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val application = RuntimeEnvironment.getApplication()
    private var splash: ActivityController<SplashActivity>? = null

    @Before
    fun setUp() = resetStandIns()

    @After
    fun tearDown() {
        splash?.pause()?.stop()?.destroy()
    }

    private fun route() = Robolectric.buildActivity(SplashActivity::class.java).setup()
        .also { splash = it }.get().let { nextStartedActivity(it) }

    @Test
    fun organicFirstTimeUserGoesToTheTutorialOnce() {
        assertEquals(TutorialActivity::class.java.name, route()?.component?.className)
        assertFalse(SharedPrefsManager.isFirstTimeUser(application))
    }

    @Test
    fun nonOrganicInstallGoesToBuyViewWithItsEvent() {
        AppsFlyerLib.getInstance().conversionData = mapOf("af_status" to "Non-organic", "af_sub1" to "spring")
        val next = route()!!
        assertEquals(BuyView::class.java.name, next.component?.className)
        val event = next.getParcelableExtra<AppsFlyerEvent>("AppsFlyerEvent")!!
        assertFalse(event.isOrganic)
        assertEquals("spring", event.afSub1)
    }

    @Test
    fun failedAttributionTakesTheOrganicWay() {
        AppsFlyerLib.getInstance().conversionFailure = "no answer"
        assertEquals(TutorialActivity::class.java.name, route()?.component?.className)
    }

    @Test
    fun returningUserGoesToThePremiumScreenUnpaid() {
        SharedPrefsManager.setIsFirstTimeUser(application, false)
        assertEquals(PremiumMultipleActivity::class.java.name, route()?.component?.className)
    }

    @Test
    fun returningUserGoesToMainWhenPurchased() {
        SharedPrefsManager.setIsFirstTimeUser(application, false)
        BillingClient.purchases.add(Purchase("weekly_plan", "subs", Purchase.PurchaseState.PURCHASED))
        assertEquals(MainActivity::class.java.name, route()?.component?.className)
    }
}
