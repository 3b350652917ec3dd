package com.evdaro.iptv.ui.livetv.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.utils.AdultContentManager

/**
 * Channel adapter for channel list
 */
class ChannelAdapter(
    private val onChannelClick: (Channel) -> Unit,
    private val onFavoriteClick: (Channel) -> Unit
) : ListAdapter<Channel, ChannelAdapter.ChannelViewHolder>(ChannelDiffCallback()) {
    

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_row, parent, false)
        return ChannelViewHolder(view, onChannelClick, onFavoriteClick)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // The shown number is the 1-based list position, not a field of the channel, so it changes
        // whenever the list is filtered or reordered.
        holder.bind(getItem(position), position + 1)
    }

    /**
     * Rows that only moved are not rebound by the diff, so every row is rebound to renumber it. The
     * payload keeps each row in its holder, so a focused row keeps the focus.
     */
    override fun onCurrentListChanged(previousList: List<Channel>, currentList: List<Channel>) =
        notifyItemRangeChanged(0, currentList.size, "number")
    
    companion object {
        private const val TAG = "ChannelAdapter"
    }

    private class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            // Rows are matched by id, so an edited channel updates in place instead of being
            // removed and re-inserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            // Any field change, such as toggling the favorite flag, counts as changed content and
            // triggers a rebind.
            return oldItem == newItem
        }
    }

    class ChannelViewHolder(
        itemView: View,
        val onChannelClick: (Channel) -> Unit,
        private val onFavoriteClick: (Channel) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        
        private val numberText: TextView = itemView.findViewById(R.id.channel_number)
        private val logoImage: ImageView = itemView.findViewById(R.id.channel_logo)
        private val nameText: TextView = itemView.findViewById(R.id.channel_name)
        private val favoriteIcon: ImageView = itemView.findViewById(R.id.favorite_icon)
        
        private val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fitCenter()
            .placeholder(R.drawable.ic_channel_placeholder)
            .error(R.drawable.ic_channel_placeholder)
            .timeout(15000) // 15 sec timeout
        
        fun bind(channel: Channel, number: Int) {
            // Set number
            numberText.text = number.toString()
            
            // Set name
            nameText.text = channel.name
            
            // Load logo with Glide, preferring tvgLogo over logo
            val logoUrl = channel.tvgLogo?.takeIf { it.isNotEmpty() } ?: channel.logo?.takeIf { it.isNotEmpty() }
            
            if (!logoUrl.isNullOrEmpty()) {
                // Log first few for debugging
                if (number <= 3) {
                    // Because the number is 1-based, this logs only the first three rows.
                    Log.d(TAG, "Loading logo #$number: $logoUrl")
                }
                
                Glide.with(itemView.context)
                    .load(logoUrl)
                    .apply(requestOptions)
                    .into(logoImage)
            } else {
                // A recycled holder would otherwise keep the previous channel's logo, or get it
                // from a load still in flight, when this channel has no URL.
                Glide.with(itemView.context).clear(logoImage)
                logoImage.setImageResource(R.drawable.ic_channel_placeholder)
            }
            
            // Set favorite icon (simple star)
            favoriteIcon.setImageResource(
                if (channel.isFavorite) 
                    android.R.drawable.btn_star_big_on
                else 
                    android.R.drawable.btn_star_big_off
            )
            
            // Click listeners with adult content check
            val isAdultChannel = AdultContentManager.isAdultChannel(channel.name, channel.category)
            
            // Listeners are replaced on every bind so they capture the channel now shown, not one
            // from an earlier use of this holder.
            itemView.setOnClickListener {
                // The unlock state is read at click time, so unlocking later takes effect without
                // a rebind. Only the adult check itself is fixed at bind time.
                if (isAdultChannel && !AdultContentManager.isUnlocked) {
                    AdultContentManager.showPinDialog(itemView.context, {
                        onChannelClick(channel)
                    })
                } else {
                    onChannelClick(channel)
                }
            }
            
            favoriteIcon.setOnClickListener {
                onFavoriteClick(channel)
            }
        }
    }
}
