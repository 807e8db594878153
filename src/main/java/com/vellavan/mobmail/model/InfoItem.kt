/*
 * Pairs a title and value string with an ItemType, NONE by default.
 */
package com.vellavan.mobmail.model

import com.vellavan.mobmail.model.enums.ItemType

class InfoItem(var infoTitle: String = "", var infoValue: String = "", var itemType: ItemType = ItemType.NONE)
