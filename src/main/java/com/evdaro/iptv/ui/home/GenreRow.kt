package com.evdaro.iptv.ui.home

import com.evdaro.iptv.data.models.Channel

/**
 * One genre row on Home: its title (emoji + name) and the titles it shows.
 */
data class GenreRow(
    val genreName: String,
    val emoji: String,
    val channels: List<Channel>
)
