/*
 * A holder with no fields and no binding, for rows whose view needs no data.
 */
package com.vellavan.mobmail.view.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
