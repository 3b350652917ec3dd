package com.evdaro.iptv.ui.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel

/**
 * Diff for the channel rows and grids: the same item by id, changed content by equality (so a
 * favourite toggle rebinds the row).
 */
object ChannelDiff : DiffUtil.ItemCallback<Channel>() {
    override fun areItemsTheSame(oldItem: Channel, newItem: Channel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Channel, newItem: Channel) = oldItem == newItem
}

/**
 * Loads a logo or poster; the placeholder shows while loading and stays when the URL is missing or
 * fails.
 */
fun ImageView.loadLogo(url: String?) {
    Glide.with(this)
        .load(url)
        .placeholder(R.drawable.ic_channel_placeholder)
        .error(R.drawable.ic_channel_placeholder)
        .into(this)
}
