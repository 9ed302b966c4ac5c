package com.ixrevan.sns.internal.features.presentation.simplepicker

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** One choice of a simple picker: its [id] and the [title] the list shows and filters on. */
data class PickerItem(val id: String, val title: String)

class PickerItemDiffCallback : DiffUtil.ItemCallback<PickerItem>() {
    override fun areItemsTheSame(oldItem: PickerItem, newItem: PickerItem) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: PickerItem, newItem: PickerItem) = oldItem == newItem
}

/** A row of the picker; a tap hands its item to [onClick]. */
class PickerItemViewHolder(private val view: TextView, private val onClick: (PickerItem) -> Unit) : RecyclerView.ViewHolder(view) {

    fun bind(item: PickerItem) {
        view.text = item.title
        view.setOnClickListener { onClick(item) }
    }

    companion object {
        fun create(parent: ViewGroup, onClick: (PickerItem) -> Unit) = PickerItemViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView,
            onClick,
        )
    }
}
