/*
 * Binds each Channel into a small item_live_now tile and passes taps to onChannelClick.
 * ListAdapter diffs submitted lists with PlayerChannelListAdapter.DiffCallback, so only tiles that
 * changed are rebound.
 */
package com.evdaro.iptv.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.ui.player.PlayerChannelListAdapter
import com.evdaro.iptv.ui.adapters.loadLogo

/**
 * "Live Now" row on Home (item_live_now): channel logo and name.
 */
class LiveNowAdapter(
    private val onChannelClick: (Channel) -> Unit
) : ListAdapter<Channel, LiveNowAdapter.ViewHolder>(PlayerChannelListAdapter.DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_now, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val logo: ImageView = itemView.findViewById(R.id.live_logo)
        private val name: TextView = itemView.findViewById(R.id.live_name)

        fun bind(channel: Channel) {
            // loadLogo shows the placeholder when the logo is null, so no branch is needed here.
            logo.loadLogo(channel.logo)
            name.text = channel.name
            // Set on each bind so a recycled tile reports the channel it now shows.
            itemView.setOnClickListener { onChannelClick(channel) }
        }
    }
}
