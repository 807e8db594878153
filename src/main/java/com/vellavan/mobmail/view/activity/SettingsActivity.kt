/*
 * Shows either the premium or the free settings fragment in settings_parent, depending on purchase
 * status. The first choice comes from an asynchronous BillingManager.checkPurchaseStatus callback.
 * A later RESULT_OK for request code 200 can switch it using the PREMIUM_FOR_RESULT extra. The
 * toolbar's end action closes the activity.
 */
package com.vellavan.mobmail.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.vellavan.mobmail.R
import com.vellavan.mobmail.billing.BillingManager
import com.vellavan.mobmail.view.customViews.RecyclingToolbar
import com.vellavan.mobmail.view.fragment.FreeSettingsFragment
import com.vellavan.mobmail.view.fragment.PremiumSettingsFragment
import com.vellavan.mobmail.view.listener.ClickActionListener

class SettingsActivity : AppCompatActivity() {

    private lateinit var fragmentContainer: View
    private lateinit var toolbar: RecyclingToolbar
    private lateinit var billingManager: BillingManager
    private var isPremiumPurchased = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        billingManager = BillingManager(this)
        setFragment()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes or result codes leave the current fragment unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // When the data has no extras, the previous value is kept and the same fragment type
            // is rebuilt; for example, true stays PremiumSettingsFragment.
            if (data?.extras != null) isPremiumPurchased = data.getBooleanExtra("PREMIUM_FOR_RESULT", false)
            replaceFragment(isPremiumPurchased)
        }
    }

    private fun setFragment() {
        fragmentContainer = findViewById(R.id.settings_parent)
        toolbar = findViewById(R.id.settings_toolbar)
        toolbar.setToolbarActionListener(object : ClickActionListener() {
            override fun onEndActionClick() {
                super.onEndActionClick()
                finish()
            }
        })

        // This code adds no fragment until onResult runs.
        billingManager.checkPurchaseStatus(object : BillingManager.PurchaseStatusListener {
            override fun onResult(isPurchased: Boolean) {
                isPremiumPurchased = isPurchased
                replaceFragment(isPremiumPurchased)
            }
        })
    }

    private fun replaceFragment(isPremium: Boolean) {
        val fragment: Fragment = when (isPremium) {
            true -> PremiumSettingsFragment()
            false -> FreeSettingsFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so repeated calls swap fragments
        // instead of stacking them.
        transaction.replace(R.id.settings_parent, fragment).commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
