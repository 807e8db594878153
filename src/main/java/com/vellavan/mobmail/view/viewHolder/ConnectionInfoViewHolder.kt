/*
 * Binds one connection-status row. The item's connection state supplies both an icon and a colour
 * resource. These are resolved and applied together with the item's text.
 */
package com.vellavan.mobmail.view.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellavan.mobmail.R
import com.vellavan.mobmail.model.ConnectionInfo

class ConnectionInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is looked up once per holder and reused on every bind as RecyclerView recycles the
     * holder.
     */
    private val connectionInfoState = itemView.findViewById<TextView>(R.id.connection_info_state)
    private val stateIcon = itemView.findViewById<ImageView>(R.id.connection_info_icon)

    fun bindItem(connectionInfo: ConnectionInfo) {
        // Passing a null theme resolves the drawable and the colour without theme attributes.
        val iconDrawable =
            itemView.resources.getDrawable(connectionInfo.connectionState.stateIcon, null)
        val stateColor = itemView.resources.getColor(connectionInfo.connectionState.colorRes, null)

        connectionInfoState.text = connectionInfo.connectionText
        connectionInfoState.setTextColor(stateColor)
        stateIcon.setImageDrawable(iconDrawable)
    }

}
