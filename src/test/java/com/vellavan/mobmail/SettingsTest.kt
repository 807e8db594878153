/*
 * Robolectric tests of SettingsActivity: which preference fragment it hosts before and after a
 * purchase, and what each entry starts. Both tests wait for the fragment in settings_parent
 * through shown(), click entries by their key through click(), and read the started intents from
 * the activity's shadow. The first test turns on purchase approval in the billing stub and buys on
 * the paywall. It then hands the paywall's result back to settings with receiveResult and waits
 * for the premium fragment to replace the free one.
 */
package com.vellavan.mobmail

import android.app.Activity
import android.content.Intent
import androidx.preference.PreferenceFragmentCompat
import com.android.billingclient.api.BillingClient
import com.vellavan.mobmail.constants.AppConstants
import com.vellavan.mobmail.view.activity.PremiumMultipleActivity
import com.vellavan.mobmail.view.activity.SettingsActivity
import com.vellavan.mobmail.view.fragment.FreeSettingsFragment
import com.vellavan.mobmail.view.fragment.PremiumSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 10: the settings screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The stubs' statics outlive a test, so without this a purchase made in one test would still
     * be owned in the next.
     */
    @Before
    fun setUp() = resetStandIns()

    /**
     * Runs the main looper for up to 2 s until a fragment sits in settings_parent; gives null if
     * none came in time, and the cast throws if it is not a preference fragment.
     */
    private fun SettingsActivity.shown(): PreferenceFragmentCompat? {
        runMainLooperUntil(2) { supportFragmentManager.findFragmentById(R.id.settings_parent) != null }
        return supportFragmentManager.findFragmentById(R.id.settings_parent) as PreferenceFragmentCompat?
    }

    /**
     * key is a string resource whose text is the preference key; the !! fails the test when the
     * fragment or the entry is absent. nextStartedActivity takes the start off the shadow's queue,
     * so a later call does not see it again.
     */
    private fun SettingsActivity.click(key: Int): Intent {
        shown()!!.findPreference<androidx.preference.Preference>(getString(key))!!.performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun unpaidSeesFreeSettingsAndABoughtPaywallSwitchesToPremium() {
        BillingClient.approvesPurchases = true
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(settings.shown() is FreeSettingsFragment)

        settings.click(R.string.key_premium)
        val request = shadowOf(settings).nextStartedActivityForResult
        // receiveResult below finds this request, code 200, by its intent.
        assertEquals(200, request.requestCode)
        val paywall = Robolectric.buildActivity(PremiumMultipleActivity::class.java, request.intent).setup().get()
        paywall.findViewById<android.view.View>(R.id.button_buy_yearly).performClick()
        // The stub posts the purchase to the main looper, so the paywall can only finish once the
        // looper runs.
        runMainLooperUntil(2) { paywall.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).resultCode)

        // Delivers the paywall's result code and data to settings' onActivityResult, as the system
        // would after the paywall closes.
        shadowOf(settings).receiveResult(request.intent, shadowOf(paywall).resultCode, shadowOf(paywall).resultIntent)
        assertTrue(runMainLooperUntil(2) { settings.shown() is PremiumSettingsFragment })
    }

    @Test
    fun entriesOpenTheirIntentsAndTheEndButtonCloses() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val share = settings.click(R.string.key_share_with)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        // The shared text must end with the app's store id.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.vellavan.mobmail"))
        for ((key, address) in listOf(
            R.string.key_about_us to AppConstants.ABOUT_US_LINK,
            R.string.key_terms_of_use to AppConstants.TERMS_OF_USE_LINK,
            R.string.key_privacy_policy to AppConstants.PRIVACY_POLICY_LINK
        )) {
            val opened = settings.click(key)
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(address, opened.dataString)
        }
        val mail = settings.click(R.string.key_contact_us)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The address goes out as a mailto URI with ACTION_SENDTO.
        assertEquals("mailto:" + AppConstants.CONTACT_US_LINK, mail.dataString)

        settings.findViewById<android.view.View>(R.id.toolbar_end_action_container).performClick()
        assertTrue(settings.isFinishing)
    }
}
