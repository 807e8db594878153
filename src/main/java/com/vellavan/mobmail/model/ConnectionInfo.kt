/*
 * Moves a connection flag, optional display text and a ConnectionState through a Parcel. The flag
 * is written as an int, the text as a string that may be null, and the state by its constant name,
 * and all three are read back in that order.
 */
package com.vellavan.mobmail.model

import android.os.Parcel
import android.os.Parcelable
import com.vellavan.mobmail.model.enums.ConnectionState

class ConnectionInfo(var isConnected: Boolean = false, var connectionText: String? = "", var connectionState: ConnectionState = ConnectionState.DISCONNECTED) : Parcelable {
    companion object {
        @JvmField val CREATOR:Parcelable.Creator<ConnectionInfo> = Creator()
    }

    class Creator : Parcelable.Creator<ConnectionInfo> {
        override fun createFromParcel(source: Parcel): ConnectionInfo = ConnectionInfo(
                source.readInt() !=0,//isConnected
                source.readString(),//connectionText
                ConnectionState.valueOf(source.readString()!!)//connection state
        )

        override fun newArray(size: Int): Array<ConnectionInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {

            writeInt(if (isConnected) 1 else 0)
            writeString(connectionText)
            // The state is stored by name and rebuilt with valueOf, so renaming a constant makes
            // valueOf throw on parcels that carry the old name.
            writeString(connectionState.name)
        }
    }
}
