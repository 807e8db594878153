/*
 * Joins a ConnectionInfo and an AppsFlyerEvent into one Parcelable by handing the same Parcel to
 * each part's own writing and reading code.
 */
package com.vellavan.mobmail.model

import android.os.Parcel
import android.os.Parcelable

class InstallState( var connectionInfo: ConnectionInfo = ConnectionInfo(), var appsFlyerEvent: AppsFlyerEvent = AppsFlyerEvent()):Parcelable {
    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<InstallState> = Creator()
    }

    class Creator : Parcelable.Creator<InstallState> {
        override fun createFromParcel(source: Parcel): InstallState = InstallState(
            ConnectionInfo.CREATOR.createFromParcel(source),
            AppsFlyerEvent.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<InstallState?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The two parts sit back to back with no marker between them, so this order must match the
        // order of the reads in createFromParcel.
        connectionInfo.writeToParcel(dest,0)
        appsFlyerEvent.writeToParcel(dest,0)
    }


}
