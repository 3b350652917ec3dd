package com.evdaro.iptv.data.database.dao

/**
 * Row of WatchHistoryDao.getMostWatchedChannel.
 */
data class MostWatchedChannel(
    val channelName: String,
    val channelLogo: String?,
    val totalSeconds: Int,
    val playCount: Int
)
