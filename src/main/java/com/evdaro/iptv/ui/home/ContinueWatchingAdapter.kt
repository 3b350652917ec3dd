/*
 * Renders WatchProgressEntity rows as item_continue_watching cards and passes the tapped entry to
 * onItemClick. Diff treats rows with the same channelId as one item and rebinds them when any
 * field differs, such as a new positionMs. The labels come from the entity's remainingMinutes and
 * progressPercent, so the adapter does no time arithmetic itself.
 */
package com.evdaro.iptv.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.entities.WatchProgressEntity
import com.evdaro.iptv.ui.adapters.loadLogo

/**
 * "Continue Watching" row on Home (item_continue_watching): thumbnail, title, minutes left and the
 * watched share as progress.
 */
class ContinueWatchingAdapter(
    private val onItemClick: (WatchProgressEntity) -> Unit
) : ListAdapter<WatchProgressEntity, ContinueWatchingAdapter.ViewHolder>(Diff) {

    private object Diff : DiffUtil.ItemCallback<WatchProgressEntity>() {
        /**
         * Only channelId is compared, although the table key is channelId plus profileId. Rows
         * from two profiles for the same channel would therefore count as the same item.
         */
        override fun areItemsTheSame(oldItem: WatchProgressEntity, newItem: WatchProgressEntity) =
            oldItem.channelId == newItem.channelId
        /**
         * Data class equality compares every field, lastWatchedAt included, so any saved progress
         * change rebinds the card.
         */
        override fun areContentsTheSame(oldItem: WatchProgressEntity, newItem: WatchProgressEntity) =
            oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_continue_watching, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView = itemView.findViewById(R.id.cw_thumbnail)
        private val title: TextView = itemView.findViewById(R.id.cw_title)
        private val subtitle: TextView = itemView.findViewById(R.id.cw_subtitle)
        private val progress: ProgressBar = itemView.findViewById(R.id.cw_progress)

        fun bind(item: WatchProgressEntity) {
            thumbnail.loadLogo(item.channelLogo)
            title.text = item.channelName
            // Example: a duration of 5 400 000 ms and a position of 1 800 000 ms give 3 600 000 ms
            // left, which is 60 min left.
            subtitle.text = "${item.remainingMinutes()} min left"
            // A max of 100 matches progressPercent's 0–100 range. For the same example, 1 800 000
            // × 100 / 5 400 000 rounds down to 33.
            progress.max = 100
            progress.progress = item.progressPercent()
            itemView.setOnClickListener { onItemClick(item) }
        }
    }
}
