package com.evdaro.iptv.ui.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evdaro.iptv.R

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
