/*
 * Shows profiles as grid cells, each with a coloured oval holding the profile's initial, its name,
 * and a kids badge when the profile is flagged. Taps go to the callback given at construction.
 * submitList swaps in the whole list, so callers pass the complete current list each time, as the
 * selector does from its profiles flow.
 */
package com.evdaro.iptv.ui.profile

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.entities.ProfileEntity

class ProfileSelectorAdapter(
    private val onProfileClick: (ProfileEntity) -> Unit
) : RecyclerView.Adapter<ProfileSelectorAdapter.ViewHolder>() {

    private var profiles: List<ProfileEntity> = emptyList()

    fun submitList(newList: List<ProfileEntity>) {
        // The list is replaced without diffing, so even one changed profile rebinds every visible
        // cell.
        profiles = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(profiles[position])
    }

    override fun getItemCount() = profiles.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarBg: View = itemView.findViewById(R.id.profile_avatar_bg)
        private val initial: TextView = itemView.findViewById(R.id.profile_initial)
        private val name: TextView = itemView.findViewById(R.id.profile_name)
        private val kidsBadge: TextView = itemView.findViewById(R.id.kids_badge)

        fun bind(profile: ProfileEntity) {
            name.text = profile.name
            initial.text = profile.getInitial()

            val bg = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // Color.parseColor throws IllegalArgumentException unless avatarColor is a colour
                // string it accepts, such as "#RRGGBB".
                setColor(Color.parseColor(profile.avatarColor))
            }
            avatarBg.background = bg

            kidsBadge.visibility = if (profile.isKids) View.VISIBLE else View.GONE

            // The listener is reset on every bind because recycled holders show a different
            // profile, and the lambda captures this bind's profile.
            itemView.setOnClickListener { onProfileClick(profile) }
        }
    }
}
