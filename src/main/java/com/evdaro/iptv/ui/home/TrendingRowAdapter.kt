/*
 * Binds each Channel into an item_movie_poster card and passes taps to onChannelClick. Submitted
 * lists are diffed with PlayerChannelListAdapter.DiffCallback, so only changed posters are
 * rebound. The subtitle comes from MoviesViewModel.extractYear applied to the title, and the
 * category is used when extractYear finds no year.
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
import com.evdaro.iptv.ui.movies.MoviesViewModel

/**
 * Poster row (item_movie_poster) for Home's movie/series rows and the detail screen's similar
 * titles: poster, title, and the year from the title (else the category) as subtitle. Channels carry
 * no rating, so the rating badge stays hidden.
 */
class TrendingRowAdapter(
    private val onChannelClick: (Channel) -> Unit
) : ListAdapter<Channel, TrendingRowAdapter.ViewHolder>(PlayerChannelListAdapter.DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie_poster, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val poster: ImageView = itemView.findViewById(R.id.poster_image)
        private val title: TextView = itemView.findViewById(R.id.poster_title)
        private val subtitle: TextView = itemView.findViewById(R.id.poster_subtitle)
        /**
         * Looked up only so that bind can hide it.
         */
        private val ratingBadge: View = itemView.findViewById(R.id.rating_badge)

        fun bind(channel: Channel) {
            poster.loadLogo(channel.logo)
            title.text = channel.name
            // When extractYear returns null, the category is shown instead, so the subtitle is
            // never null.
            subtitle.text = MoviesViewModel.extractYear(channel.name)?.toString() ?: channel.category
            // Hidden on every bind, so no recycled poster ever shows a badge.
            ratingBadge.visibility = View.GONE
            // Replaced on each bind so a recycled poster reports the channel it now shows.
            itemView.setOnClickListener { onChannelClick(channel) }
        }
    }
}
