/*
 * Pairs each connection state with a color resource and a state icon drawable.
 */
package com.vellavan.mobmail.model.enums

import com.vellavan.mobmail.R

enum class ConnectionState(val colorRes: Int, val stateIcon: Int) {
    DISCONNECTED(R.color.red, R.drawable.ic_state_disconnected),
    CONNECTED(R.color.green, R.drawable.ic_state_connected)
}
