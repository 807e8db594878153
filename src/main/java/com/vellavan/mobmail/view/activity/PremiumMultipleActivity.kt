/*
 * Shows three paid plan buttons and a free-continue button, and sends every click through onClick
 * into startActivityPurchased. bindViews fills the header text and each plan button's end text
 * from BillingConstants pairs, then registers the activity as the click listener. onCreate then
 * creates the BillingManager and reads two launch flags. startActivityPurchased uses those flags
 * to decide between returning a result and opening MainActivity. The BillingManager lives as long
 * as the activity and is destroyed in onDestroy.
 */
package com.vellavan.mobmail.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vellavan.mobmail.R
import com.vellavan.mobmail.billing.BillingConstants
import com.vellavan.mobmail.billing.BillingManager
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.customViews.MultiTextButton

class PremiumMultipleActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var weeklyTrialButton: MultiTextButton
    private lateinit var monthlyTrialButton: MultiTextButton
    private lateinit var yearlyTrialButton: MultiTextButton
    private lateinit var freeTrialButton: TextView
    private lateinit var subscriptionPeriod: TextView

    private lateinit var billingManager: BillingManager
    /**
     * Read from the PREMIUM_FOR_RESULT extra; if this or isPremiumFromMain is true, a finished
     * choice closes this screen instead of opening MainActivity.
     */
    private var isFromSettings = false
    private var isPremiumFromMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_multiple)
        bindViews()
        billingManager = BillingManager(this)
        isFromSettings = intent.getBooleanExtra("PREMIUM_FOR_RESULT", false)
        isPremiumFromMain = intent.getBooleanExtra("FROM_MAIN", false)
    }

    override fun onClick(v: View) {
        // Matches the clicked view by identity against the bound fields; any other view falls
        // through and does nothing.
        when (v) {
            // Each plan pair has a nullable first element; when it is null, ?.let skips the call
            // and the click has no effect.
            weeklyTrialButton -> BillingConstants.SUBSCRIPTION_WEEKLY.first?.let {
                startActivityPurchased(
                    it
                )
            }

            monthlyTrialButton -> BillingConstants.SUBSCRIPTION_MONTHLY.first?.let {
                startActivityPurchased(
                    it
                )
            }

            yearlyTrialButton -> BillingConstants.SUBSCRIPTION_YEARLY.first?.let {
                startActivityPurchased(
                    it
                )
            }

            freeTrialButton -> {
                startActivityPurchased(BillingConstants.SUBSCRIPTION_FREE_TRIAL)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        billingManager.destroy()
    }

    private fun bindViews() {
        subscriptionPeriod = findViewById(R.id.subscription_period)
        // The header is two strings joined by a blank line, and the second is free_trial_offer
        // with singleProduct.second put into its format placeholder.
        val offString = getString(R.string.enjoy_app_on_the_fullest)
        val offerString =
            String.format(
                subscriptionPeriod.resources.getString(R.string.free_trial_offer),
                BillingConstants.singleProduct.second
            )
        subscriptionPeriod.text = "$offString\n\n$offerString"
        weeklyTrialButton = findViewById<MultiTextButton>(R.id.button_buy_weekly).also {
            it.setEndText(BillingConstants.SUBSCRIPTION_WEEKLY.second)
        }
        monthlyTrialButton = findViewById<MultiTextButton>(R.id.button_buy_monthly).also {
            it.setEndText(BillingConstants.SUBSCRIPTION_MONTHLY.second)
        }
        yearlyTrialButton = findViewById<MultiTextButton>(R.id.button_buy_yearly).also {
            it.setEndText(BillingConstants.SUBSCRIPTION_YEARLY.second)
        }
        freeTrialButton = findViewById(R.id.continue_free_button)

        //setOnclickListeners
        freeTrialButton.setOnClickListener(this)
        weeklyTrialButton.setOnClickListener(this)
        monthlyTrialButton.setOnClickListener(this)
        yearlyTrialButton.setOnClickListener(this)
    }

    /**
     * Kotlin == on String compares content, so any id equal to SUBSCRIPTION_FREE_TRIAL takes the
     * no-billing path.
     */
    private fun startActivityPurchased(productId: String) {
        val intent = Intent(this, MainActivity::class.java)
        if (productId == BillingConstants.SUBSCRIPTION_FREE_TRIAL) {
            // No setResult happens here, so a caller waiting for a result gets RESULT_CANCELED.
            if (isFromSettings || isPremiumFromMain) {
                finish()
            } else {
                intent.putExtra("premiumProductId", "free_trial")
                startActivity(intent)
                // Called after startActivity, so MainActivity is already requested when the
                // not-purchased flag is written.
                SharedPrefsManager.setIsPurchased(this, false)
                finish()
            }
        } else {
            billingManager.purchaseProduct(productId, object : BillingManager.PurchaseSuccessListener {
                override fun onPurchaseSuccess(isSuccessful: Boolean) {
                    // Stores the outcome whether it is true or false, before the success check.
                    SharedPrefsManager.setIsPurchased(this@PremiumMultipleActivity, isSuccessful)
                    if (isSuccessful) {
                        billingManager.trackPurchaseEvent()
                        // Returns RESULT_OK with PREMIUM_FOR_RESULT set to true, which is the key
                        // SettingsActivity.onActivityResult reads.
                        if (isFromSettings || isPremiumFromMain) {
                            val result = Intent()
                            result.putExtra("PREMIUM_FOR_RESULT", isSuccessful)
                            setResult(RESULT_OK, result)
                            finish()
                        } else {
                            // Reuses the MainActivity intent captured from the enclosing call; on
                            // failure nothing runs and the screen stays open.
                            intent.putExtra("premiumProductId", productId)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            })
        }
    }
}
