/*
 * Feeds ViewPager2 pages from the plain list held in items. submitList swaps that list and redraws
 * every page, getItemCount reports its size, and each bound page sends its channel to
 * onChannelClick. The year shown on a page is parsed from the title by
 * MoviesViewModel.extractYear.
 */
package com.evdaro.iptv.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.ui.adapters.loadLogo
import com.evdaro.iptv.ui.movies.MoviesViewModel

/**
 * Hero pages of Home's ViewPager2 (item_hero_carousel): image, title, category and year. The list is
 * replaced at once, not diffed, because HomeFragment counts the pages for its dots right after
 * submitList.
 */
class HeroCarouselAdapter(
    private val onChannelClick: (Channel) -> Unit
) : RecyclerView.Adapter<HeroCarouselAdapter.ViewHolder>() {

    /**
     * Replaced only by submitList. onBindViewHolder indexes into it by page position, and those
     * positions stay within getItemCount.
     */
    private var items: List<Channel> = emptyList()

    fun submitList(newList: List<Channel>) {
        items = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hero_carousel, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Reads the current list, so it already returns the new size when submitList returns.
     */
    override fun getItemCount() = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.hero_image)
        private val title: TextView = itemView.findViewById(R.id.hero_title)
        private val subtitle: TextView = itemView.findViewById(R.id.hero_subtitle)
        private val year: TextView = itemView.findViewById(R.id.hero_year)
        private val watchButton: View = itemView.findViewById(R.id.hero_watch_button)

        fun bind(channel: Channel) {
            image.loadLogo(channel.logo)
            title.text = channel.name
            subtitle.text = channel.category
            // A title with no year leaves the field blank rather than showing "null".
            year.text = MoviesViewModel.extractYear(channel.name)?.toString() ?: ""
            itemView.setOnClickListener { onChannelClick(channel) }
            // The whole page and the watch button open the same channel.
            watchButton.setOnClickListener { onChannelClick(channel) }
        }
    }
}
