/*
 * Wraps ChannelDao's list queries and turns each ChannelWithFavorite row into a Channel through
 * toChannels. The favourite and category-count calls pass straight through. Callers pick the query
 * by method name, and a ContentType is reduced to its name before it reaches SQL, matching how
 * rows are stored. Favourites change only through FavoriteDao, and a toggle reaches the lists
 * through their Flows without the repository pushing anything.
 */
package com.evdaro.iptv.data.repository

import com.evdaro.iptv.data.database.dao.CategoryCount
import com.evdaro.iptv.data.database.dao.ChannelDao
import com.evdaro.iptv.data.database.dao.ChannelWithFavorite
import com.evdaro.iptv.data.database.dao.FavoriteDao
import com.evdaro.iptv.data.database.entities.FavoriteEntity
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Channels from channels_table with their favourite flag. Lists are sorted by name, the *Recent
 * ones newest first.
 */
class ChannelRepository(
    private val channelDao: ChannelDao,
    private val favoriteDao: FavoriteDao
) {
    /**
     * Runs on every emission. Each row's embedded ChannelEntity is converted with the isFavorite
     * value the query computed, so Channel.isFavorite matches the favorites table at the time of
     * that query.
     */
    private fun Flow<List<ChannelWithFavorite>>.toChannels(): Flow<List<Channel>> =
        map { rows -> rows.map { it.channel.toChannel(it.isFavorite) } }

    /**
     * Covers all content types, sorted by name.
     */
    fun getAllChannels(): Flow<List<Channel>> = channelDao.getAllChannels().toChannels()

    /** typeName is a ContentType name, e.g. "LIVE_TV". */
    fun getChannelsByType(typeName: String): Flow<List<Channel>> =
        channelDao.getChannelsByType(typeName).toChannels()

    /**
     * ContentType overload: LIVE_TV becomes the string "LIVE_TV" and goes to the String version
     * above.
     */
    fun getChannelsByType(type: ContentType): Flow<List<Channel>> = getChannelsByType(type.name)

    fun getChannelsByTypeRecent(type: ContentType): Flow<List<Channel>> =
        channelDao.getChannelsByTypeRecent(type.name).toChannels()

    fun getChannelsByTypeAndCategory(type: ContentType, category: String): Flow<List<Channel>> =
        channelDao.getChannelsByTypeAndCategory(type.name, category).toChannels()

    fun getChannelsByTypeAndCategoryRecent(type: ContentType, category: String): Flow<List<Channel>> =
        channelDao.getChannelsByTypeAndCategoryRecent(type.name, category).toChannels()

    fun getChannelsByTypeRating(type: ContentType): Flow<List<Channel>> =
        channelDao.getChannelsByTypeRating(type.name).toChannels()

    fun getChannelsByTypeAndCategoryRating(type: ContentType, category: String): Flow<List<Channel>> =
        channelDao.getChannelsByTypeAndCategoryRating(type.name, category).toChannels()

    fun getChannelsByTypeAndCategoryPrefix(type: ContentType, prefix: String): Flow<List<Channel>> =
        channelDao.getChannelsByTypeAndCategoryPrefix(type.name, prefix).toChannels()

    /**
     * An empty query returns every channel of the type that has a name.
     */
    fun searchChannelsByType(type: ContentType, query: String): Flow<List<Channel>> =
        channelDao.searchChannelsByType(type.name, query).toChannels()

    /**
     * Channels of the given type in the same category; callers pass the channel's category as group.
     */
    fun getChannelsByGroup(group: String, typeName: String): Flow<List<Channel>> =
        channelDao.getChannelsByTypeAndCategory(typeName, group).toChannels()

    /** All favourites, of every content type. */
    fun getFavoriteChannels(): Flow<List<Channel>> = channelDao.getFavoriteChannels().toChannels()

    /**
     * Not a Flow: the counts are read once and do not update after later imports.
     */
    suspend fun getCategoryCountsByType(type: ContentType): List<CategoryCount> =
        channelDao.getCategoryCountsByType(type.name)

    /**
     * Reads the favorites table directly, so the result does not depend on whether the channel row
     * still exists.
     */
    suspend fun isFavorite(channelId: String): Boolean = favoriteDao.isFavorite(channelId)

    /**
     * Flips the current state: an existing favourite is removed, and any other id is added.
     * Because the insert uses IGNORE, an id added in the meantime stays a single row.
     */
    suspend fun toggleFavorite(channelId: String) {
        if (favoriteDao.isFavorite(channelId)) favoriteDao.deleteFavorite(channelId)
        else favoriteDao.insertFavorite(FavoriteEntity(channelId))
    }
}
