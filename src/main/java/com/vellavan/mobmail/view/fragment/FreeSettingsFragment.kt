/*
 * Builds the free-tier settings screen from the free_preferences XML and sends taps on its six
 * entries to other screens. onCreatePreferences loads the XML, looks up each entry by its
 * string-resource key, and registers this fragment as the one click listener for all of them.
 * onPreferenceClick compares the tapped preference with the stored fields and starts the matching
 * intent from ScreenRouting.
 */
package com.vellavan.mobmail.view.fragment

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.vellavan.mobmail.R
import com.vellavan.mobmail.constants.AppConstants
import com.vellavan.mobmail.util.ScreenRouting

class FreeSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {

    private lateinit var accountTypePreference: Preference
    private lateinit var sharePreference: Preference
    private lateinit var aboutPreference: Preference
    private lateinit var contactPreference: Preference
    private lateinit var termsOfUsePreference: Preference
    private lateinit var privacyPolicyPreference: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.free_preferences, rootKey)

        bindPreferences()
        setActionListeners()
    }

    private fun bindPreferences() {
        // Each lookup uses !!, so a key missing from the XML throws while the screen is being
        // built.
        accountTypePreference = findPreference(getString(R.string.key_premium))!!
        sharePreference = findPreference(getString(R.string.key_share_with))!!
        aboutPreference = findPreference(getString(R.string.key_about_us))!!
        contactPreference = findPreference(getString(R.string.key_contact_us))!!
        termsOfUsePreference = findPreference(getString(R.string.key_terms_of_use))!!
        privacyPolicyPreference = findPreference(getString(R.string.key_privacy_policy))!!
    }

    private fun setActionListeners() {
        accountTypePreference.onPreferenceClickListener = this
        sharePreference.onPreferenceClickListener = this
        aboutPreference.onPreferenceClickListener = this
        contactPreference.onPreferenceClickListener = this
        termsOfUsePreference.onPreferenceClickListener = this
        privacyPolicyPreference.onPreferenceClickListener = this
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        // Matching is by equality against the bound fields, so any preference not bound here falls
        // through and does nothing.
        when(preference) {
            accountTypePreference -> {
                val intent: Intent = ScreenRouting.getPremiumScreenIntent()
                // Marks the premium screen as opened for a result; the request is started on the
                // host activity with code 200, so the result goes to the activity and not to this
                // fragment.
                intent.putExtra("PREMIUM_FOR_RESULT", true)
                activity?.startActivityForResult(intent, 200)
            }

            sharePreference -> {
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

        // True is returned for every click, unmatched ones included, so each click counts as
        // handled.
        return true
    }
}
