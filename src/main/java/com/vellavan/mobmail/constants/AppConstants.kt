package com.vellavan.mobmail.constants

object AppConstants {
    const val ABOUT_US_LINK = "https://example.com/about"
    const val TERMS_OF_USE_LINK = "https://example.com/terms"
    const val PRIVACY_POLICY_LINK = "https://example.com/privacy"
    const val CONTACT_US_LINK = "support@example.com"
}
