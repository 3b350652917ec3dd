package com.evdaro.iptv.data.models

/**
 * Stream type for IPTV sources
 */
enum class StreamType {
    M3U,
    M3U8,
    XTREAM
}
