/*
 * Names the kind of network in use: Wi-Fi, mobile data, or none.
 */
package com.vellavan.mobmail.model.enums

enum class ConnectionType {
    Wifi, MobileData, None
}
