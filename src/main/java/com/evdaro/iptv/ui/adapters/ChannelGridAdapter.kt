/*
 * Binds each Channel into an item_channel_grid cell and reports taps through onChannelClick.
 * ListAdapter diffs each submitted list with PlayerChannelListAdapter.DiffCallback, so only the
 * cells that changed are rebound.
 */
package com.evdaro.iptv.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.ui.player.PlayerChannelListAdapter

/**
 * Grid of favourites for My List (item_channel_grid): logo, name and a live badge on live channels.
 */
class ChannelGridAdapter(
    private val onChannelClick: (Channel) -> Unit
) : ListAdapter<Channel, ChannelGridAdapter.ViewHolder>(PlayerChannelListAdapter.DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_channel_grid, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val logo: ImageView = itemView.findViewById(R.id.grid_channel_logo)
        private val name: TextView = itemView.findViewById(R.id.grid_channel_name)
        private val liveBadge: TextView = itemView.findViewById(R.id.grid_live_badge)

        fun bind(channel: Channel) {
            logo.loadLogo(channel.logo)
            name.text = channel.name
            // Set on every bind because a recycled holder keeps its previous visibility. Without
            // the else branch, a movie cell reused from a live one would still show the badge.
            liveBadge.visibility = if (channel.contentType == ContentType.LIVE_TV) View.VISIBLE else View.GONE
            // Replaced on each bind so a recycled cell calls back with the channel it now shows.
            itemView.setOnClickListener { onChannelClick(channel) }
        }
    }
}
