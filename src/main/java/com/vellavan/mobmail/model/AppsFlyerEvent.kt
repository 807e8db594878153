/*
 * Carries an organic-install flag and a string through a Parcel, writing the flag as an int (1 or
 * 0) and then the string, and reading both back in that same order.
 */
package com.vellavan.mobmail.model

import android.os.Parcel
import android.os.Parcelable

class AppsFlyerEvent(var isOrganic: Boolean = true, var afSub1: String = ""):Parcelable {
    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<AppsFlyerEvent> = Creator()
    }

    class Creator : Parcelable.Creator<AppsFlyerEvent> {
        /**
         * The reads must follow writeToParcel's order, and any nonzero int reads back as true.
         */
        override fun createFromParcel(source: Parcel): AppsFlyerEvent = AppsFlyerEvent(
            source.readInt() != 0,//isOrganic
            source.readString()!!//afSub1
        )

        override fun newArray(size: Int): Array<AppsFlyerEvent?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(if (isOrganic) 1 else 0)
            writeString(afSub1)
        }
    }
}
