package com.evdaro.iptv.data.database.dao

/**
 * Row of WatchHistoryDao.getChannelPlayCounts.
 */
data class ChannelPlayCount(
    val channelId: String,
    val channelName: String,
    val channelLogo: String?,
    val playCount: Int,
    val totalSeconds: Int
)
