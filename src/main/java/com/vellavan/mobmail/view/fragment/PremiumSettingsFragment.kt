/*
 * Builds the premium-tier settings screen from the premium_preferences XML and sends taps on its
 * five entries to sharing, web and email intents from ScreenRouting. After the XML loads, each
 * entry is found by its string-resource key and given this fragment as its click listener, so
 * onPreferenceClick handles every tap. It matches the free-tier screen except that it has no
 * account-type entry and no activity-for-result launch.
 */
package com.vellavan.mobmail.view.fragment

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.vellavan.mobmail.R
import com.vellavan.mobmail.constants.AppConstants
import com.vellavan.mobmail.util.ScreenRouting

class PremiumSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {

    private lateinit var sharePreference: Preference
    private lateinit var aboutPreference: Preference
    private lateinit var contactPreference: Preference
    private lateinit var termsOfUsePreference: Preference
    private lateinit var privacyPolicyPreference: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.premium_preferences, rootKey)

        bindPreferences()
        setActionListeners()
    }

    private fun bindPreferences() {
        // A key missing from premium_preferences makes the !! throw during onCreatePreferences.
        sharePreference = findPreference(getString(R.string.key_share_with))!!
        aboutPreference = findPreference(getString(R.string.key_about_us))!!
        contactPreference = findPreference(getString(R.string.key_contact_us))!!
        termsOfUsePreference = findPreference(getString(R.string.key_terms_of_use))!!
        privacyPolicyPreference = findPreference(getString(R.string.key_privacy_policy))!!
    }

    private fun setActionListeners() {
        sharePreference.onPreferenceClickListener = this
        aboutPreference.onPreferenceClickListener = this
        contactPreference.onPreferenceClickListener = this
        termsOfUsePreference.onPreferenceClickListener = this
        privacyPolicyPreference.onPreferenceClickListener = this
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        // A preference that matches none of the bound fields falls through with no action.
        when(preference) {

            sharePreference -> {
                // The share intent is wrapped in a chooser titled "Share With", so the user picks
                // the target app on each share.
                val sendIntent = ScreenRouting.getPlayStoreIntent(requireContext())
                startActivity(Intent.createChooser(sendIntent, "Share With"))
            }
            aboutPreference -> {
                startActivity(ScreenRouting.getUrlIntent(AppConstants.ABOUT_US_LINK))
            }
            contactPreference -> {
                startActivity(ScreenRouting.getEmailIntent(AppConstants.CONTACT_US_LINK))
            }
            termsOfUsePreference -> {
                startActivity(ScreenRouting.getUrlIntent(AppConstants.TERMS_OF_USE_LINK))
            }
            privacyPolicyPreference -> {
                startActivity(ScreenRouting.getUrlIntent(AppConstants.PRIVACY_POLICY_LINK))
            }
        }

        // Every click reports as handled, whether or not it matched.
        return true
    }
}
