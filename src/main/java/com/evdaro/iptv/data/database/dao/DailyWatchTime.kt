package com.evdaro.iptv.data.database.dao

/**
 * Row of WatchHistoryDao.getDailyWatchTimePastWeek; dayBucket is the UTC day number.
 */
data class DailyWatchTime(
    val dayBucket: Long,
    val totalSeconds: Int
)
