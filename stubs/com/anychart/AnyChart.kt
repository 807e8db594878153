// Stand-in for AnyChart for Android, a chart renderer that no registry here serves. It keeps what the
// app gives it (settings, series and their mappings) and draws nothing.
package com.anychart

import com.anychart.data.Mapping

object AnyChart {
    fun line() = Cartesian()
}

class Cartesian {
    var animation = false
        private set
    var padding = listOf<Double>()
        private set
    val series = mutableListOf<Line>()
    private val crosshair = Crosshair()

    fun animation(enabled: Boolean) {
        animation = enabled
    }

    fun padding(top: Double, right: Double, bottom: Double, left: Double) {
        padding = listOf(top, right, bottom, left)
    }

    fun crosshair() = crosshair

    fun line(mapping: Mapping) = Line(mapping).also { series.add(it) }
}

class Crosshair {
    var enabled = false

    fun enabled(enabled: Boolean) {
        this.enabled = enabled
    }
}

class Line(val mapping: Mapping) {
    private val hovered = Hovered()

    fun hovered() = hovered
}

class Hovered {
    private val markers = Markers()

    fun markers() = markers
}

class Markers {
    var enabled = false
    var size = 0.0

    fun enabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun size(size: Double) {
        this.size = size
    }
}
