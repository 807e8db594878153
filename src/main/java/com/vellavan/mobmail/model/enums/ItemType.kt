/*
 * Declares four constants, TOP, BOTTOM, MIDDLE and NONE, with no data attached.
 */
package com.vellavan.mobmail.model.enums

enum class ItemType {
    TOP, BOTTOM, MIDDLE, NONE
}
