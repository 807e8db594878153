// Stand-in for AnyChart's chart view (see AnyChart.kt): a plain View that holds its chart.
package com.anychart

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AnyChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var chart: Cartesian? = null
        private set

    fun setChart(chart: Cartesian) {
        this.chart = chart
    }
}
