package com.evdaro.iptv.data.database.dao

import androidx.room.ColumnInfo

/**
 * Row of WatchHistoryDao.getPeakHoursForCategory; hourOfDay is read from the SQL alias hour
 * (a UTC hour, 0–23).
 */
data class HourWatchTime(
    @ColumnInfo(name = "hour") val hourOfDay: Int,
    val totalSeconds: Int
)
