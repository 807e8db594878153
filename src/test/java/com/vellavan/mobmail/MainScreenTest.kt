package com.vellavan.mobmail

import android.Manifest
import android.os.Build
import android.telephony.TelephonyManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.vellavan.mobmail.view.activity.MainActivity
import com.vellavan.mobmail.view.activity.SettingsActivity
import com.vellavan.mobmail.view.fragment.CellInfoFragment
import com.vellavan.mobmail.view.fragment.SpeedTestFragment
import com.vellavan.mobmail.viewModel.CellInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 7 and 8: the main screen's toolbar and the cell info list. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.main_fragment_container)
    private fun MainActivity.title() = findViewById<TextView>(R.id.toolbar_title).text.toString()

    @Test
    fun toolbarSwitchesScreensAndOpensSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.shown() is CellInfoFragment)
        val cellInfo = ViewModelProvider(main.shown()!!)[CellInfoViewModel::class.java].liveData
        main.findViewById<ImageView>(R.id.toolbar_start_second_icon).performClick()
        runMainLooperUntil(1) { false }
        assertTrue(main.shown() is SpeedTestFragment)
        assertFalse(cellInfo.hasObservers())
        assertEquals("Speed Test", main.title())
        assertTrue(main.findViewById<ImageView>(R.id.toolbar_start_second_icon).isActivated)

        main.findViewById<ImageView>(R.id.toolbar_start_first_icon).performClick()
        runMainLooperUntil(1) { false }
        assertTrue(main.shown() is CellInfoFragment)
        assertEquals("Cell Info", main.title())

        main.findViewById<android.view.View>(R.id.toolbar_end_action_container).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun cellInfoListsTheConnectionTheNetworkAndTheDevice() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(application.getSystemService(TelephonyManager::class.java)).apply {
            setNetworkOperatorName("Test Carrier")
            setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
            setSimCountryIso("de")
            setSimState(TelephonyManager.SIM_STATE_READY)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.cell_info_recycler_view)
        assertTrue(runMainLooperUntil { list.adapter!!.itemCount == 12 })

        val adapter = list.adapter!!
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
        fun text(row: Int, id: Int) = rows[row].findViewById<TextView>(id).text.toString()
        assertEquals("On", text(0, R.id.connection_info_state))
        assertEquals(application.getColor(R.color.green), rows[0].findViewById<TextView>(R.id.connection_info_state).currentTextColor)
        assertEquals("Cellular network", text(1, R.id.header_title))
        assertEquals("Device", text(6, R.id.header_title))
        val data = mapOf(
            2 to listOf("Carrier", "Test Carrier", R.drawable.list_item_cornered_top),
            3 to listOf("Network Type", "LTE", R.drawable.list_item_cornered_middle),
            4 to listOf("Country Code", "DE", R.drawable.list_item_cornered_middle),
            5 to listOf("SIM State", "Ready", R.drawable.list_item_cornered_bottom),
            7 to listOf("Manufacturer", Build.MANUFACTURER, R.drawable.list_item_cornered_top),
            8 to listOf("Model", Build.MODEL, R.drawable.list_item_cornered_middle),
            9 to listOf("OS Version", Build.VERSION.RELEASE, R.drawable.list_item_cornered_middle),
            10 to listOf("Security Date", Build.VERSION.SECURITY_PATCH, R.drawable.list_item_cornered_middle),
            11 to listOf("API Version", Build.VERSION.SDK_INT.toString(), R.drawable.list_item_cornered_bottom)
        )
        for ((row, expected) in data) {
            assertEquals(expected[0], text(row, R.id.info_title))
            assertEquals(expected[1], text(row, R.id.info_value))
            val background = rows[row].findViewById<LinearLayout>(R.id.data_info_list_item).background
            assertEquals("row $row", expected[2], shadowOf(background).createdFromResId)
        }
    }
}
