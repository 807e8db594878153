/*
 * Shows a mixed list of ConnectionInfo, InfoItem and Header objects in one RecyclerView.
 * getItemViewType maps each element's class to a number, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder casts holder and item back by that same number, so all
 * three mappings must change together. Any other object gets the placeholder layout and is never
 * bound. update swaps in a whole new list and redraws every row.
 */
package com.vellavan.mobmail.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vellavan.mobmail.R
import com.vellavan.mobmail.model.ConnectionInfo
import com.vellavan.mobmail.model.Header
import com.vellavan.mobmail.model.InfoItem
import com.vellavan.mobmail.view.viewHolder.ConnectionInfoViewHolder
import com.vellavan.mobmail.view.viewHolder.DataInfoViewHolder
import com.vellavan.mobmail.view.viewHolder.EmptyViewHolder
import com.vellavan.mobmail.view.viewHolder.HeaderViewHolder

class CellInfoAdapter(
    private val context: Context,
    private var itemsList: List<Any> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View types: 1 data info item, 2 connection info, 4 header, 6 empty placeholder
    override fun getItemViewType(position: Int): Int =
        when (itemsList[position]) {
            is ConnectionInfo -> 2
            is InfoItem -> 1
            is Header -> 4
           else -> 6
        }

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the view itself, and parent
     * supplies only the layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycler_item_connection_info, parent, false)
                ConnectionInfoViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycler_item_data_info, parent, false)
                DataInfoViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycler_item_header, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycler_item_placeholder, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType is the value getItemViewType returned for this position, so each cast
        // matches the holder built for that type. Type 6 has no case and keeps its placeholder
        // layout as inflated.
        when(holder.itemViewType) {
            2 -> (holder as ConnectionInfoViewHolder).bindItem(itemsList[position] as ConnectionInfo)
            1 -> (holder as DataInfoViewHolder).bindItem(itemsList[position] as InfoItem)
            4 -> (holder as HeaderViewHolder).bindItem(itemsList[position] as Header)
        }
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * The given list is stored as is, not copied. notifyDataSetChanged rebinds every row without
     * per-item animations.
     */
    fun update(list: List<Any>) {
        itemsList = list
        notifyDataSetChanged()
    }
}
