package com.vellavan.mobmail.model

import com.anychart.chart.common.dataentry.ValueDataEntry

class ChartDataEntry(x: String, downloadSpeed: Number, uploadSpeed: Number) : ValueDataEntry(x, downloadSpeed) {

    init {
        // Download speed is the entry's main value, and upload is stored under the key
        // "uploadSpeed".
        setValue("uploadSpeed", uploadSpeed)
    }
}
