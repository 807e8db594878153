// Stand-in for AnyChart's data set (see ../AnyChart.kt).
package com.anychart.data

import com.anychart.chart.common.dataentry.DataEntry

class Set private constructor() {
    var data: List<DataEntry> = listOf()
        private set

    fun data(data: List<DataEntry>) {
        this.data = data.toList()
    }

    /** The mapping names which entry field each series reads, as "{ x: 'x', value: 'field' }". */
    fun mapAs(mapping: String) = Mapping(this, mapping)

    companion object {
        fun instantiate() = Set()
    }
}

class Mapping(val set: Set, val mapping: String)
