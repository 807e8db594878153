/*
 * Runs a three-stage network test (ping, then download, then upload) against the server nearest
 * the device, and shows live values, final values and a line chart. A click on the start button
 * checks for premium, then starts a worker thread that waits for SpeedTestHandler to finish. That
 * thread then picks the closest server in initSpeedTest and polls the three tests in one loop,
 * starting each stage only after the previous one has finished. The stage flags and sample lists
 * are shared between that loop and the run* helpers, and every view update is posted to the UI
 * thread. When all stages finish, the download and upload samples become chart entries.
 */
package com.vellavan.mobmail.view.fragment

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.data.Set
import com.vellavan.mobmail.R
import com.vellavan.mobmail.model.ChartDataEntry
import com.vellavan.mobmail.speedTest.DownloadSpeedTest
import com.vellavan.mobmail.speedTest.PingTest
import com.vellavan.mobmail.speedTest.SpeedTestHandler
import com.vellavan.mobmail.speedTest.UploadSpeedTest
import com.vellavan.mobmail.util.ScreenRouting
import com.vellavan.mobmail.util.SharedPrefsManager
import java.text.DecimalFormat

class SpeedTestFragment : Fragment() {

    companion object {
        fun newInstance(): SpeedTestFragment {
            return SpeedTestFragment()
        }
    }

    /**
     * Formats with at most two decimals and no trailing zeros, so 3.0 shows as "3" and 12.5 as
     * "12.5".
     */
    private val decimalFormat = DecimalFormat("#.##")
    /**
     * The six stage flags are written by initSpeedTest on its worker thread and read by the run*
     * helpers; a stage's finished flag is what lets the next stage start.
     */
    var pingTestStarted = false
    var pingTestFinished = false
    var downloadTestStarted = false
    var downloadTestFinished = false
    var uploadTestStarted = false
    var uploadTestFinished = false
    /**
     * Samples are added once per loop tick while a stage is running, and the lists are cleared at
     * the start of each run.
     */
    private val pingRateList = mutableListOf<Double>()
    private val downloadRateList = mutableListOf<Double>()
    private val uploadRateList = mutableListOf<Double>()
    /**
     * Rebuilt from the download and upload samples after a run, and drawn again on each start
     * click.
     */
    private val chartDataSet = mutableListOf<DataEntry>()
    /**
     * Created with the view and started at once; set to null when the wait for it times out, so
     * the next click creates a fresh one.
     */
    internal var speedTestHandler: SpeedTestHandler? = null

    private lateinit var chartView : AnyChartView
    private lateinit var pingValue: TextView
    private lateinit var downloadSpeed: TextView
    private lateinit var uploadSpeed: TextView
    internal lateinit var startButton: Button

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        speedTestHandler = SpeedTestHandler()
        speedTestHandler!!.start()
        val itemView = inflater.inflate(R.layout.speed_test_fragment, container, false)
        bindViews(itemView)
        return itemView
    }

    private fun bindViews(itemView: View) {
        chartView = itemView.findViewById(R.id.anyChartView)
        pingValue = itemView.findViewById(R.id.ping_value)
        downloadSpeed = itemView.findViewById(R.id.download_speed_value)
        uploadSpeed = itemView.findViewById(R.id.upload_speed_value)
        startButton = itemView.findViewById(R.id.speed_test_start_button)
        startButton.text = startButton.context.getString(R.string.start)
        // Without premium, the click only opens the premium screen with request code 201. With
        // premium, it starts the test on a worker thread and redraws the chart at once from the
        // previous run's entries, which are empty on the first run.
        startButton.setOnClickListener {
            val context = requireContext()
            if (!SharedPrefsManager.isPremiumPurchased(context)) {
                val intent = ScreenRouting.getPremiumScreenIntent()
                intent.putExtra("FROM_MAIN", true)
                startActivityForResult(intent, 201)
            }else {
                //run test
                if (speedTestHandler == null) {
                    speedTestHandler = SpeedTestHandler()
                    speedTestHandler!!.start()
                }
                runSpeedTest()
                setDownloadChart(chartDataSet)

            }
        }
    }

    private fun setDownloadChart(data: MutableList<DataEntry>) {

        // Builds a new chart on each call, with one line for download and one for upload, both
        // read from the same entries with x as the category.
        val cartesian = AnyChart.line()

        cartesian.animation(true)
        cartesian.padding(5.0, 5.0, 5.0, 5.0)
        cartesian.crosshair().enabled(true)


        val set = Set.instantiate()
        set.data(data)

        // Each entry must expose the keys x, downloadSpeed and uploadSpeed for these mappings to
        // find values.
        val downloadSeriesMapping = set.mapAs("{ x: 'x', value: 'downloadSpeed' }")
        val uploadSeriesMapping = set.mapAs("{ x: 'x', value: 'uploadSpeed' }")

        val downloadSeries = cartesian.line(downloadSeriesMapping)
        downloadSeries.hovered().markers().enabled(true)
        downloadSeries.hovered().markers().size(4.0)
        cartesian.line(uploadSeriesMapping)

        // Needs the fragment's view to exist; it is called from the click handler and from a
        // UI-thread post at the end of a run.
        view!!.findViewById<AnyChartView>(R.id.anyChartView)
            .setChart(cartesian)

    }

    private fun runSpeedTest() {
        Thread {
            // 600 checks with 100 ms sleeps give the handler about 60 seconds to finish before the
            // wait gives up.
            var count = 600
            while (true) {
                // initSpeedTest runs on this worker thread, so its blocking loop never holds the
                // UI thread.
                if (speedTestHandler!!.isFinished) {
                    //do the initializeSpeedtest method
                    initSpeedTest()
                    break
                }
                count--
                try {
                    Thread.sleep(100)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On timeout the button shows try again and the handler is dropped, so the click
                // handler makes a new one.
                if (count <= 0) {
                    activity?.runOnUiThread{
                        startButton.text = getString(R.string.try_again)
                    }
                    speedTestHandler = null
                    break
                }
            }
        }.start()
    }

    internal fun initSpeedTest() {
        // A new run starts every stage again, with no samples from an earlier run.
        pingTestStarted = false
        pingTestFinished = false
        downloadTestStarted = false
        downloadTestFinished = false
        uploadTestStarted = false
        uploadTestFinished = false
        pingRateList.clear()
        downloadRateList.clear()
        uploadRateList.clear()
        val serverAddresses = speedTestHandler?.serverAddresses
        val serverFields = speedTestHandler?.serverFields
        val selfLat = speedTestHandler?.selfLat
        val selfLon = speedTestHandler?.selfLon
        // Only a server closer than this starting distance can replace index 0; distances are in
        // meters, as distanceTo returns them.
        var min = 1.9349458E7
        var closestIndex = 0
        // servers are matched by their position in the key set
        val indexedKeys = serverAddresses?.keys?.iterator()?.withIndex()
        if (indexedKeys != null) {
            for (indexedKey in indexedKeys) {
                // The self position comes from the handler and must be non-null here; each
                // server's first two fields are read as latitude and longitude.
                val selfLocation = Location("Source")
                selfLocation.setLatitude(selfLat!!)
                selfLocation.setLongitude(selfLon!!)

                val serverValue = serverFields?.get(indexedKey.index)
                val testLocation = Location("Dest")
                testLocation.setLatitude(serverValue!![0].toDouble())
                testLocation.setLongitude(serverValue[1].toDouble())

                // Keeps the smallest distance seen. A tie leaves the earlier index, and when no
                // server beats the start the index stays 0.
                val distance = selfLocation.distanceTo(testLocation).toDouble()
                if (min > distance) {
                    closestIndex = indexedKey.index
                    min = distance
                }
            }
        }

        // The scheme is rewritten from http to https, and the result is used as the upload address
        // as it stands.
        val uploadAddr = serverAddresses?.get(closestIndex)?.replace("http://", "https://")
        val closestServer = serverFields?.get(closestIndex)
        // With no field list for the chosen index, the run stops and the button shows the error.
        if (closestServer == null) {
            activity?.runOnUiThread{
                startButton.text = "Error"
            }
            return
        }
        activity?.runOnUiThread {
            pingValue.text = "0 ms"
            downloadSpeed.text = "0 Mbps"
            uploadSpeed.text = "0 Mbps"
        }
        // The ping target is the seventh field with any :8080 removed.
        val pingTest = PingTest(closestServer[6].replace(":8080", ""), 3)
        // the download address is the upload address without its last path segment
        val downloadAddr = if (uploadAddr != null) {
            // For a/b/c, the last segment c is removed, leaving a/b/.
            val parts = uploadAddr.split("/".toRegex()).toTypedArray()
            uploadAddr.replace(parts[parts.size - 1], "")
        } else {
            null
        }
        val downloadSpeedTest = DownloadSpeedTest(downloadAddr)
        val uploadSpeedTest = UploadSpeedTest(uploadAddr)
        // Each tick starts at most one new stage, samples all three, and only then copies each
        // test's isFinished into the flags. So the tick after a test finishes is the one that
        // shows its final value, and the loop ends one tick after the last stage finishes.
        while (true) {
            if (!pingTestStarted) {
                pingTest.start()
                pingTestStarted = true
            }
            if (pingTestFinished && !downloadTestStarted) {
                downloadSpeedTest.start()
                downloadTestStarted = true
            }
            if (downloadTestFinished && !uploadTestStarted) {
                uploadSpeedTest.start()
                uploadTestStarted = true
            }

            runPingTest(pingTest, pingRateList)
            runDownloadSpeedTest(downloadSpeedTest, downloadRateList)
            runUploadSpeedTest(uploadSpeedTest, uploadRateList)


            if (pingTestFinished && downloadTestFinished && uploadTestFinished) {
                activity?.runOnUiThread {
                    startButton.text = "Restart"
                    // The chart gets the run's download and upload samples, paired by their order.
                    chartDataSet.clear()
                    for (i in 0 until maxOf(downloadRateList.size, uploadRateList.size)) {
                        chartDataSet.add(ChartDataEntry(i.toString(), downloadRateList.getOrElse(i) { 0.0 }, uploadRateList.getOrElse(i) { 0.0 }))
                    }
                    setDownloadChart(chartDataSet)
                }
                break
            }
            if (pingTest.isFinished) {
                pingTestFinished = true
            }
            if (downloadSpeedTest.isFinished) {
                downloadTestFinished = true
            }
            if (uploadSpeedTest.isFinished) {
                uploadTestFinished = true
            }
            // Polls every 300 ms while ping runs and every 100 ms otherwise, which also sets how
            // often samples are recorded.
            if (pingTestStarted && !pingTestFinished) {
                try {
                    Thread.sleep(300)
                } catch (ignored: InterruptedException) {
                }
            } else {
                try {
                    Thread.sleep(100)
                } catch (ignored: InterruptedException) {
                }
            }
        }
    }

    /**
     * While ping runs, each tick records and shows the instant round trip. After it finishes, each
     * tick shows the average, or prints an error when the average is 0.0.
     */
    private fun runPingTest(pingTest: PingTest, pingRateList: MutableList<Double>) {
        if (pingTestFinished) {
            if (pingTest.avgRtt == 0.0) {
                println("Ping Error")
            } else {
                activity?.runOnUiThread{
                    pingValue.text = "${decimalFormat.format(pingTest.avgRtt)} ms"
                }
            }
        } else {
            pingRateList.add(pingTest.instantRtt)
            activity?.runOnUiThread{
                pingValue.text = "${decimalFormat.format(pingTest.instantRtt)} ms"
            }
        }
    }

    /**
     * Does nothing until ping finishes. Then it records and shows the instant rate each tick, and
     * after the download finishes it shows the final rate, or prints an error when that rate is
     * 0.0.
     */
    private fun runDownloadSpeedTest(
            downloadSpeedTest: DownloadSpeedTest,
            downloadRateList: MutableList<Double>
    ) {
        if (pingTestFinished) {
            if (downloadTestFinished) {
                if (downloadSpeedTest.finalDownloadRate == 0.0) {
                    println("Download Test Error")
                } else {
                    activity?.runOnUiThread{
                        downloadSpeed.text = "${decimalFormat.format(downloadSpeedTest.finalDownloadRate)} Mbps"
                    }
                }
            } else {
                downloadRateList.add(downloadSpeedTest.instantDownloadRate)
                activity?.runOnUiThread{
                    downloadSpeed.text = "${decimalFormat.format(downloadSpeedTest.instantDownloadRate)} Mbps"
                }
            }
        }
    }

    /**
     * Follows the same pattern as the download helper, but waits for the download stage to finish
     * instead of ping.
     */
    private fun runUploadSpeedTest(
            uploadSpeedTest: UploadSpeedTest,
            uploadRateList: MutableList<Double>
    ) {
        if (downloadTestFinished) {
            if (uploadTestFinished) {
                if (uploadSpeedTest.finalUploadRate == 0.0) {
                    println("Upload Test Error")
                } else {
                    activity?.runOnUiThread{
                        uploadSpeed.text = "${decimalFormat.format(uploadSpeedTest.finalUploadRate)} Mbps"
                    }
                }
            } else {
                uploadRateList.add(uploadSpeedTest.instantUploadRate)
                activity?.runOnUiThread{
                    uploadSpeed.text = "${decimalFormat.format(uploadSpeedTest.instantUploadRate)} Mbps"
                }
            }
        }
    }
}
