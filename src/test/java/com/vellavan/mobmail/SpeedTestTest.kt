/*
 * Robolectric tests of SpeedTestFragment inside MainActivity, which speedTestScreen opens from the
 * toolbar. Without a purchase, Start opens the paywall. After a bought weekly plan, Start runs a
 * full test against the local SpeedTestServer. With no server running, the server list fails and
 * the button ends in "Error". The bought test reads its results from the on-screen text with
 * value(), from the stub chart with chart(), and from the server's upload counter.
 */
package com.vellavan.mobmail

import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.anychart.AnyChartView
import com.vellavan.mobmail.speedTest.UploadSpeedTest
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.activity.MainActivity
import com.vellavan.mobmail.view.activity.PremiumMultipleActivity
import com.vellavan.mobmail.view.fragment.SpeedTestFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedtestserver.SpeedTestServer
import java.text.DecimalFormat
import javax.net.ssl.HttpsURLConnection

/** Job 9: the speed test, against the local stand-in of the speed-test servers. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestTest {
    /**
     * Kept in a field so tearDown stops it even after a failed assertion: the port is fixed, and a
     * server left running would make the next one fail to bind.
     */
    private var server: SpeedTestServer? = null

    @Before
    fun setUp() = resetStandIns()

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun speedTestScreen(): Pair<MainActivity, SpeedTestFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ImageView>(R.id.toolbar_start_second_icon).performClick()
        // An always-false condition just runs the looper for about 1 s, so the fragment
        // transaction commits before the cast.
        runMainLooperUntil(1) { false }
        return main to main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as SpeedTestFragment
    }

    /**
     * Takes the number before the first space and turns a decimal comma into a point, so "12,5
     * Mbps" gives 12.5; text that is not a number throws and fails the test.
     */
    private fun SpeedTestFragment.value(id: Int) =
        requireView().findViewById<TextView>(id).text.toString().substringBefore(" ").replace(',', '.').toDouble()

    private fun SpeedTestFragment.chart() = requireView().findViewById<AnyChartView>(R.id.anyChartView).chart

    @Test
    fun unpaidStartOpensThePremiumScreenAndRunsNothing() {
        val (main, fragment) = speedTestScreen()
        fragment.startButton.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(PremiumMultipleActivity::class.java.name, request.intent.component?.className)
        assertTrue(request.intent.getBooleanExtra("FROM_MAIN", false))
        runMainLooperUntil(1) { false }
        assertEquals("Start", fragment.startButton.text.toString())
    }

    @Test
    fun boughtStartMeasuresAndChartsThenRunsAgain() {
        server = SpeedTestServer(52.52, 13.40, 52.50, 13.41).start()
        // The local server's key is self-made, so the JVM-wide HTTPS default must trust its
        // context for the app's connections to succeed.
        HttpsURLConnection.setDefaultSSLSocketFactory(server!!.sslContext.socketFactory)
        BillingClient.approvesPurchases = true
        val (main, fragment) = speedTestScreen()
        fragment.startButton.performClick()
        // No result is passed back to main; the next Start click is what shows that the purchase
        // took effect.
        val paywall = Robolectric.buildActivity(PremiumMultipleActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        paywall.findViewById<android.view.View>(R.id.button_buy_weekly).performClick()
        runMainLooperUntil(1) { false }

        fragment.startButton.performClick()
        var upload: UploadSpeedTest? = null
        // Waits up to 40 s for the button to read "Restart". Meanwhile it catches the upload
        // thread from the live threads while that thread still runs, so its final rate can be read
        // after it ends.
        assertTrue(runMainLooperUntil(40) {
            upload = upload ?: Thread.getAllStackTraces().keys.filterIsInstance<UploadSpeedTest>().firstOrNull()
            fragment.startButton.text == "Restart"
        })
        assertTrue(fragment.value(R.id.ping_value) > 0)
        assertTrue(fragment.value(R.id.download_speed_value) > 0)
        assertTrue(fragment.value(R.id.upload_speed_value) > 0)
        // Expects exactly two series, download then upload; the asserts below require the first
        // series' set to hold both speed fields.
        val entries = fragment.chart()!!.series.map { it.mapping }
        assertEquals(listOf("{ x: 'x', value: 'downloadSpeed' }", "{ x: 'x', value: 'uploadSpeed' }"), entries.map { it.mapping })
        val points = entries.first().set.data
        assertTrue(points.any { (it.getValue("downloadSpeed") as Double) > 0 })
        assertTrue(points.any { (it.getValue("uploadSpeed") as Double) > 0 })
        // the upload's final rate, not its last live sample
        assertEquals("${DecimalFormat("#.##").format(upload!!.finalUploadRate)} Mbps",
            fragment.requireView().findViewById<TextView>(R.id.upload_speed_value).text.toString())

        // The button already reads "Restart", so a new chart object and a growing upload count are
        // what show that a second run happened.
        val uploaded = server!!.uploadedBytes.get()
        fragment.startButton.performClick()
        val chartAtStart = fragment.chart()
        assertTrue(runMainLooperUntil(40) { fragment.chart() !== chartAtStart })
        assertTrue(server!!.uploadedBytes.get() > uploaded)
    }

    @Test
    fun aServerListThatCannotLoadEndsInError() {
        // No server is started here, so the server list cannot load.
        val (_, fragment) = speedTestScreen()
        // The purchase flag is set in prefs directly, skipping the paywall.
        SharedPrefsManager.setIsPurchased(fragment.requireContext(), true)
        // Waits until the fragment's handler reports that it has finished, so Start is pressed
        // after the failed load.
        assertTrue(runMainLooperUntil(10) { fragment.speedTestHandler?.isFinished == true })
        fragment.startButton.performClick()
        assertTrue(runMainLooperUntil(10) { fragment.startButton.text == "Error" })
    }
}
