/*
 * Shows the player's channel list as RecyclerView rows, each numbered by its 1-based position,
 * with a logo, a name, a favorite star and a highlight on the channel that is playing. ListAdapter
 * diffs each submitted list with DiffCallback, and after every list change all rows are rebound so
 * their numbers follow their new positions. Setting currentPlayingId rebinds every row so the
 * highlight moves. Clicks look up the row's current item through bindingAdapterPosition and pass
 * it to one of the two constructor callbacks.
 */
package com.evdaro.iptv.ui.player

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel

class PlayerChannelListAdapter(
    private val onChannelClick: (Channel) -> Unit,
    private val onFavoriteClick: (Channel) -> Unit
) : ListAdapter<Channel, PlayerChannelListAdapter.ViewHolder>(DiffCallback()) {

    /**
     * The setter rebinds every row because neither the old nor the new highlighted position is
     * tracked.
     */
    var currentPlayingId: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = getItem(position)
        // Positions start at 0 and numbers at 1, so the first row shows "1".
        holder.bind(channel, position + 1)
    }

    /**
     * Rows that only moved are not rebound by the diff, so every row is rebound to renumber it. The
     * payload keeps each row in its holder, so a focused row keeps the focus.
     */
    override fun onCurrentListChanged(previousList: List<Channel>, currentList: List<Channel>) =
        notifyItemRangeChanged(0, currentList.size, "number")

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val channelNumber: TextView = itemView.findViewById(R.id.channel_number)
        private val channelLogo: ImageView = itemView.findViewById(R.id.channel_logo)
        private val channelName: TextView = itemView.findViewById(R.id.channel_name)
        private val favoriteIcon: ImageView = itemView.findViewById(R.id.favorite_icon)

        // Each holder keeps its own timestamp, so the debounce applies per row view and not across
        // different rows.
        private var lastClickTime = 0L
        private val CLICK_DEBOUNCE_MS = 400L

        init {
            itemView.setOnClickListener {
                val now = System.currentTimeMillis()
                // Only accepted clicks move lastClickTime. For example, clicks at 1000, 1300 and
                // 1450 ms: the second is ignored (300 < 400), and the third is accepted (450 after
                // 1000).
                if (now - lastClickTime < CLICK_DEBOUNCE_MS) return@setOnClickListener
                lastClickTime = now
                
                // The item is read at click time rather than captured in bind, so the click
                // matches the list as it is now. NO_POSITION occurs while a row is being removed
                // or is not yet laid out.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onChannelClick(getItem(pos))
                }
            }
            // Favorite clicks are not debounced.
            favoriteIcon.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onFavoriteClick(getItem(pos))
                }
            }
        }

        fun bind(channel: Channel, number: Int) {
            channelNumber.text = number.toString()
            channelName.text = channel.name

            // Logo con placeholder también en caso de error de carga
            if (!channel.logo.isNullOrEmpty()) {
                // A null or empty logo skips Glide entirely. A failed load shows the same
                // placeholder as the else branch.
                Glide.with(itemView.context)
                    .load(channel.logo)
                    .placeholder(R.drawable.ic_channel_placeholder)
                    .error(R.drawable.ic_channel_placeholder)
                    .into(channelLogo)
            } else {
                channelLogo.setImageResource(R.drawable.ic_channel_placeholder)
            }

            // Highlight current playing
            if (channel.id == currentPlayingId) {
                // Both branches set the background and the text color, so a recycled holder never
                // keeps a previous row's highlight.
                itemView.setBackgroundColor(0x40448AFF)
                // A hex literal with the top bit set is a Long in Kotlin, so toInt() is needed to
                // get the ARGB Int.
                channelName.setTextColor(0xFF448AFF.toInt())
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT)
                channelName.setTextColor(0xFFE2E8F0.toInt())
            }

            favoriteIcon.setImageResource(
                if (channel.isFavorite) android.R.drawable.btn_star_big_on
                else android.R.drawable.btn_star_big_off
            )
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Channel>() {
        /**
         * Rows are matched by id, so a channel whose other fields change is updated in place
         * rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel) =
            oldItem.id == newItem.id

        /**
         * Uses Channel's equals to decide whether a matched row needs rebinding.
         */
        override fun areContentsTheSame(oldItem: Channel, newItem: Channel) =
            oldItem == newItem
    }
}
