package com.evdaro.iptv.data.database.dao

/**
 * Row of WatchHistoryDao.getTopCategories / getCategoryWatchTime.
 */
data class CategoryWatchTime(
    val category: String,
    val totalSeconds: Int
)
