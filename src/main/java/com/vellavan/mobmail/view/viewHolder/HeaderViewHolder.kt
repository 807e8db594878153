/*
 * Binds a section header row by copying the header's title into its one TextView, which is looked
 * up once per holder.
 */
package com.vellavan.mobmail.view.viewHolder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellavan.mobmail.R
import com.vellavan.mobmail.model.Header

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val headerTitle = itemView.findViewById<TextView>(R.id.header_title)

    fun bindItem(header: Header) {
        headerTitle.text = header.headerTitle
    }

}
