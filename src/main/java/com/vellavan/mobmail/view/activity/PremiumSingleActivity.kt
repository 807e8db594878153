/*
 * Offers one paid product and a free-continue option, and sends both through
 * startActivityPurchased. bindViews sets the offer text, binds the views and registers click
 * listeners. onCreate then creates the BillingManager and reads the two launch flags that decide
 * how a choice ends. A successful purchase either returns RESULT_OK to the caller or opens
 * MainActivity with the product id. The BillingManager is released in onDestroy.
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

class PremiumSingleActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var privacyPolicyButton: TextView
    private lateinit var termsButton: TextView
    private lateinit var buyButton: MultiTextButton
    private lateinit var freeTrialButton: TextView
    private lateinit var subscriptionPeriod: TextView

    private lateinit var billingManager: BillingManager
    /**
     * Together with isPremiumFromMain, this picks between finishing with a result and opening
     * MainActivity.
     */
    private var isFromSettings = false
    private var isPremiumFromMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_single)
        bindViews()
        billingManager = BillingManager(this)
        isFromSettings = intent.getBooleanExtra("PREMIUM_FOR_RESULT", false)
        isPremiumFromMain = intent.getBooleanExtra("FROM_MAIN", false)
    }

    override fun onClick(v: View) {
        when (v) {
            // This button buys singleProduct.first. A null id ignores the click.
            buyButton -> BillingConstants.singleProduct.first?.let { startActivityPurchased(it) }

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
        // free_trial_offer is a format string, and its placeholder receives singleProduct.second.
        subscriptionPeriod.text =
            String.format(
                subscriptionPeriod.resources.getString(R.string.free_trial_offer),
                BillingConstants.singleProduct.second
            )
        privacyPolicyButton = findViewById(R.id.privacy_policy_button)
        termsButton = findViewById(R.id.terms_of_use)

        // The view with id button_buy_weekly serves as the single buy button; what it purchases
        // comes from onClick.
        buyButton = findViewById(R.id.button_buy_weekly)
        freeTrialButton = findViewById(R.id.continue_free_button)

        //setOnclickListeners
        freeTrialButton.setOnClickListener(this)
        buyButton.setOnClickListener(this)
    }

    private fun startActivityPurchased(productId: String) {
        val intent = Intent(this, MainActivity::class.java)
        if (productId == BillingConstants.SUBSCRIPTION_FREE_TRIAL) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            if (isFromSettings || isPremiumFromMain) {
                finish()
            } else {
                intent.putExtra("premiumProductId", "free_trial")
                startActivity(intent)
                // The purchased flag is written as false on the free path after MainActivity is
                // requested.
                SharedPrefsManager.setIsPurchased(this, false)
                finish()
            }
        } else {
            // Everything after a purchase attempt happens inside this callback, not after the call
            // returns.
            billingManager.purchaseProduct(productId, object : BillingManager.PurchaseSuccessListener {
                override fun onPurchaseSuccess(isSuccessful: Boolean) {
                    // The stored flag follows the outcome, so a failed purchase writes false.
                    SharedPrefsManager.setIsPurchased(this@PremiumSingleActivity, isSuccessful)
                    if (isSuccessful) {
                        billingManager.trackPurchaseEvent()
                        // Either flag sends PREMIUM_FOR_RESULT=true back with RESULT_OK; otherwise
                        // the captured intent carries the product id to MainActivity.
                        if (isFromSettings || isPremiumFromMain) {
                            val result = Intent()
                            result.putExtra("PREMIUM_FOR_RESULT", isSuccessful)
                            setResult(RESULT_OK, result)
                            finish()
                        } else {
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
