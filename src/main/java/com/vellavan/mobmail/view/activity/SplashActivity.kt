/*
 * Shows the splash layout and waits for an InstallState event on RxEventBus, then routes the user
 * once. A connected, non-organic install goes to BuyView carrying its AppsFlyer event. Anything
 * else takes the organic path: first-time users go to the tutorial, and everyone else goes through
 * a BillingManager purchase check to MainActivity or the premium screen. Each branch that starts a
 * screen also finishes this activity, and the bus subscription is disposed in onDestroy.
 */
package com.vellavan.mobmail.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vellavan.mobmail.R
import com.vellavan.mobmail.billing.BillingManager
import com.vellavan.mobmail.model.InstallState
import com.vellavan.mobmail.model.enums.ConnectionState
import com.vellavan.mobmail.util.RxEventBus
import com.vellavan.mobmail.util.ScreenRouting
import com.vellavan.mobmail.util.SharedPrefsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SplashActivity : AppCompatActivity() {

    private lateinit var disposable: Disposable
    private lateinit var billingManager: BillingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        billingManager = BillingManager(this)

        // Nothing navigates until an InstallState is published on the bus. Observing on the main
        // thread lets the handler start activities and call finish directly.
        disposable = RxEventBus.listen(InstallState::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->

                if (event.connectionInfo.connectionState == ConnectionState.CONNECTED) {
                    if (event.appsFlyerEvent.isOrganic) {
                        startOrganic()
                    } else {
                        startActivity(Intent(this@SplashActivity, BuyView::class.java).apply {
                            // The event travels under the key "AppsFlyerEvent", so BuyView has to
                            // read it back with that same key.
                            putExtra("AppsFlyerEvent", event.appsFlyerEvent)
                        })
                        finish()
                    }
                } else {
                    startOrganic()
                }
            }
    }

    private fun startOrganic() {
        if (SharedPrefsManager.isFirstTimeUser(this)) {
            startActivity(Intent(this, TutorialActivity::class.java))
            // The flag is cleared right after the tutorial is launched, so the next launch skips
            // it and goes straight to the purchase check.
            SharedPrefsManager.setIsFirstTimeUser(this, false)
            finish()
        } else {
            checkPremiumStatus()
        }
    }


    private fun checkPremiumStatus() {
        billingManager.checkPurchaseStatus(object : BillingManager.PurchaseStatusListener {
            override fun onResult(isPurchased: Boolean) {
                // The answer arrives through the listener callback: true opens MainActivity and
                // false opens the premium screen intent from ScreenRouting.
                startActivity(if (isPurchased) Intent(this@SplashActivity, MainActivity::class.java) else ScreenRouting.getPremiumScreenIntent())
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!disposable.isDisposed) disposable.dispose()
    }
}
