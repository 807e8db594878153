/*
 * Shows a purchase web page built from the launch intent's event data and the device language,
 * with JavaScript on and a WebViewListener client that holds a BillingManager. It subscribes to
 * String events on RxEventBus. When the string "isSuccessful" arrives, it opens the tutorial on a
 * first run, clearing the first-time flag, or the main screen otherwise, and then finishes itself.
 */
package com.vellavan.mobmail.view.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.vellavan.mobmail.R
import com.vellavan.mobmail.billing.BillingConstants
import com.vellavan.mobmail.billing.BillingManager
import com.vellavan.mobmail.model.AppsFlyerEvent
import com.vellavan.mobmail.util.RxEventBus
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.listener.WebViewListener

import io.reactivex.disposables.Disposable

import java.util.Locale

class BuyView : AppCompatActivity() {
    private var webViewUrl: String = ""
    private lateinit var billingManager: BillingManager
    private var appsFlyerEvent: AppsFlyerEvent? = null
    private var webViewPurchaseEvent: Disposable? = null
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_view)

        billingManager = BillingManager(this)

        intent?.let {
            appsFlyerEvent = it.getParcelableExtra("AppsFlyerEvent")
            // The format string receives three values in this order: the organic flag, afSub1, and
            // the language code such as "en". A missing event passes null for the first two.
            webViewUrl = String.format(
                BillingConstants.BUY_VIEW_DOMAIN, appsFlyerEvent?.isOrganic,
                appsFlyerEvent?.afSub1, Locale.getDefault().language
            )
        }

        webViewPurchaseEvent = RxEventBus
            .listen(String::class.java)
            .subscribe {
                // Any other string published on the bus is ignored.
                if (it == "isSuccessful") {
                    val isFirstTimeUser = SharedPrefsManager.isFirstTimeUser(this)
                    if (isFirstTimeUser) {
                        startActivity(Intent(this, TutorialActivity::class.java))
                        // The flag is cleared after the tutorial starts, so a later success goes
                        // to MainActivity.
                        SharedPrefsManager.setIsFirstTimeUser(this, false)
                        finish()
                    } else {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                }
            }

        val client = WebViewListener(this, billingManager)

        webView = findViewById<WebView>(R.id.buy_view_web_view)
            .apply {
                settings.javaScriptEnabled = true
                loadUrl(webViewUrl)
                webViewClient = client
            }
    }
}
