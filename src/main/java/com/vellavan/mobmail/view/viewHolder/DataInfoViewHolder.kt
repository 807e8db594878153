/*
 * Binds one title/value row and chooses its background drawable from the item's ItemType. The
 * background is set again on every bind.
 */
package com.vellavan.mobmail.view.viewHolder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellavan.mobmail.R
import com.vellavan.mobmail.model.InfoItem
import com.vellavan.mobmail.model.enums.ItemType

class DataInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val dataInfoItem = itemView.findViewById<LinearLayout>(R.id.data_info_list_item)
    private val infoTitle = itemView.findViewById<TextView>(R.id.info_title)
    private val infoValue = itemView.findViewById<TextView>(R.id.info_value)

    fun bindItem(cellularDataInfo: InfoItem) {
        infoTitle.text = cellularDataInfo.infoTitle
        infoValue.text = cellularDataInfo.infoValue
        // TOP, BOTTOM and MIDDLE each map to their own cornered drawable, and any other ItemType
        // falls back to the placeholder. For example, three rows tagged TOP, MIDDLE and BOTTOM get
        // three distinct backgrounds in that order.
        val drawable = when (cellularDataInfo.itemType) {
            ItemType.TOP -> itemView.resources.getDrawable(R.drawable.list_item_cornered_top, null)
            ItemType.BOTTOM -> itemView.resources.getDrawable(R.drawable.list_item_cornered_bottom, null)
            ItemType.MIDDLE -> itemView.resources.getDrawable(R.drawable.list_item_cornered_middle, null)
            else -> itemView.resources.getDrawable(R.drawable.list_item_cornered_placeholder, null)
        }
        // The background is replaced on every bind, so a recycled holder does not keep the
        // previous row's drawable.
        dataInfoItem.background = drawable
    }

}
