/*
 * Holds ping, download speed and upload speed as three mutable strings.
 */
package com.vellavan.mobmail.model

class SpeedTestInfo(var ping: String, var downloadSpeed: String, var uploadSpeed: String)
