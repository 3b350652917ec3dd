package com.evdaro.iptv.data.database.dao

/**
 * Row of ChannelDao.getCategoryCountsByType: a category and its number of channels.
 */
data class CategoryCount(
    val category: String,
    val cnt: Int
)
