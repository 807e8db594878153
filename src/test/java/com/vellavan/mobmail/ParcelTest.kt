package com.vellavan.mobmail

import android.os.Parcel
import com.vellavan.mobmail.model.AppsFlyerEvent
import com.vellavan.mobmail.model.ConnectionInfo
import com.vellavan.mobmail.model.InstallState
import com.vellavan.mobmail.model.enums.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1's install state, as MainApplication makes it (no connection text), survives a parcel. */
@RunWith(RobolectricTestRunner::class)
class ParcelTest {

    @Test
    fun installStateRoundTrips() {
        val parcel = Parcel.obtain()
        InstallState(ConnectionInfo(false, null, ConnectionState.DISCONNECTED), AppsFlyerEvent(false, "spring")).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val state = InstallState.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertFalse(state.connectionInfo.isConnected)
        assertNull(state.connectionInfo.connectionText)
        assertEquals(ConnectionState.DISCONNECTED, state.connectionInfo.connectionState)
        assertFalse(state.appsFlyerEvent.isOrganic)
        assertEquals("spring", state.appsFlyerEvent.afSub1)
    }
}
