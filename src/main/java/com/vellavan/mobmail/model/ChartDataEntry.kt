package com.vellavan.mobmail.model

import com.anychart.chart.common.dataentry.ValueDataEntry

class ChartDataEntry(x: String, downloadSpeed: Number, uploadSpeed: Number) : ValueDataEntry(x, downloadSpeed) {

    init {
        // Download speed is the entry's main value, also stored under the key "downloadSpeed" that
        // the chart's mapping reads, and upload is stored under the key "uploadSpeed".
        setValue("downloadSpeed", downloadSpeed)
        setValue("uploadSpeed", uploadSpeed)
    }
}
