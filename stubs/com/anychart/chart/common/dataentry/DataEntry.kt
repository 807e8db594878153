// Stand-in for AnyChart's data entries (see ../../../AnyChart.kt): named fields of one chart point.
package com.anychart.chart.common.dataentry

open class DataEntry {
    val fields = mutableMapOf<String, Any>()

    fun setValue(key: String, value: Any) {
        fields[key] = value
    }

    fun getValue(key: String): Any? = fields[key]
}

open class ValueDataEntry(x: String, value: Number) : DataEntry() {
    init {
        setValue("x", x)
        setValue("value", value)
    }
}
