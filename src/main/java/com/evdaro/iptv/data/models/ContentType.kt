package com.evdaro.iptv.data.models

/**
 * Kind of content; stored in channels_table by name.
 */
enum class ContentType {
    LIVE_TV,
    MOVIE,
    SERIES
}
