package com.vellavan.mobmail

import com.vellavan.mobmail.billing.BillingConstants
import com.vellavan.mobmail.model.SubscriptionElement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: the subscription settings, read from the remote settings' defaults map. */
@RunWith(RobolectricTestRunner::class)
class BillingConstantsTest {

    @Test
    fun valuesComeFromTheRemoteSettings() {
        assertEquals(Pair("weekly_plan", "1.99 / week"), BillingConstants.SUBSCRIPTION_WEEKLY)
        assertEquals(Pair("monthly_plan", "4.99 / month"), BillingConstants.SUBSCRIPTION_MONTHLY)
        assertEquals(Pair("yearly_plan", "29.99 / year"), BillingConstants.SUBSCRIPTION_YEARLY)
        assertEquals(Pair("weekly_plan", "1.99 / week"), BillingConstants.singleProduct)
        assertEquals("free_trial", BillingConstants.SUBSCRIPTION_FREE_TRIAL)
        assertEquals("web_plan", BillingConstants.BUY_VIEW_PRODUCT_TYPE)
        assertEquals("https://example.com/subscribe?organic=false&af_sub1=x&lang=en",
            String.format(BillingConstants.BUY_VIEW_DOMAIN, false, "x", "en"))
        assertEquals(3, BillingConstants.PRODUCTS_NUMBER)
    }

    @Test
    fun unknownTypesAreIgnoredAndTheLastEntryOfATypeWins() {
        val products = BillingConstants::class.java.getDeclaredField("productsList").apply { isAccessible = true }
        val setBillingConstants = BillingConstants::class.java.getDeclaredMethod("setBillingConstants").apply { isAccessible = true }
        val defaults = products.get(BillingConstants)
        try {
            products.set(BillingConstants, mutableListOf(
                SubscriptionElement("typeWeekly", "week_a", "1"),
                SubscriptionElement("typeDaily", "day", "2"),
                SubscriptionElement("typeWeekly", "week_b", "3")
            ))
            setBillingConstants.invoke(BillingConstants)
            assertEquals(Pair("week_b", "3"), BillingConstants.SUBSCRIPTION_WEEKLY)
            assertEquals(Pair("monthly_plan", "4.99 / month"), BillingConstants.SUBSCRIPTION_MONTHLY)
        } finally {
            products.set(BillingConstants, defaults)
            setBillingConstants.invoke(BillingConstants)
        }
    }
}
