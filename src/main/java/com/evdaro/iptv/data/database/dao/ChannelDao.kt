/*
 * Room queries over channels_table: a bulk insert and deletes keyed by playlist, counts, and list
 * queries that each return a Flow of ChannelWithFavorite. Each list query either computes
 * isFavorite with an EXISTS subquery on favorites or, for favourites, joins that table, so the
 * flag needs no stored column. The sort order is fixed per method: by name, by createdAt newest
 * first, or by rating with name as tie-break.
 */
package com.evdaro.iptv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evdaro.iptv.data.database.entities.ChannelEntity
import kotlinx.coroutines.flow.Flow

/**
 * contentType arguments are ContentType names, as ChannelEntity stores them. The list queries flag
 * favourites through the favorites table and re-emit when either table changes.
 */
@Dao
interface ChannelDao {

    /**
     * A row with an existing id is replaced, so re-importing a playlist overwrites its channels.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannels(channels: List<ChannelEntity>)

    /**
     * Removes the rows of one playlist only. Their favourites stay in the favorites table and drop
     * out of getFavoriteChannels through its join.
     */
    @Query("DELETE FROM channels_table WHERE playlistId = :playlistId")
    suspend fun deleteChannelsByPlaylist(playlistId: Int)

    /**
     * Counts rows of every playlist and content type together.
     */
    @Query("SELECT COUNT(*) FROM channels_table")
    suspend fun getTotalChannelCount(): Int

    /**
     * Uses strict greater-than: with maxPlaylistId 3, playlists 4 and up are deleted and playlists
     * 1 to 3 are kept.
     */
    @Query("DELETE FROM channels_table WHERE playlistId > :maxPlaylistId")
    suspend fun deleteChannelsAbovePlaylist(maxPlaylistId: Int)

    /**
     * All three filters must match, so a category name used by two playlists or by two content
     * types is counted separately for each.
     */
    @Query("SELECT COUNT(*) FROM channels_table WHERE category = :category AND contentType = :contentType AND playlistId = :playlistId")
    suspend fun countChannelsByCategory(category: String, contentType: String, playlistId: Int): Int

    /**
     * Returns one row per distinct category, in alphabetical order. Categories that have no
     * channel of this type get no row, so no row ever carries a cnt of 0.
     */
    @Query("SELECT category, COUNT(*) AS cnt FROM channels_table WHERE contentType = :contentType GROUP BY category ORDER BY category")
    suspend fun getCategoryCountsByType(contentType: String): List<CategoryCount>

    /**
     * No type filter, so live, movie and series rows come mixed in one list sorted by name.
     */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c ORDER BY c.name")
    fun getAllChannels(): Flow<List<ChannelWithFavorite>>

    /**
     * contentType must equal the stored name. A value that is not stored gives an empty list
     * rather than an error.
     */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c WHERE c.contentType = :contentType ORDER BY c.name")
    fun getChannelsByType(contentType: String): Flow<List<ChannelWithFavorite>>

    /**
     * createdAt DESC puts the newest imported rows first. Rows with the same createdAt have no
     * defined order among themselves.
     */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c WHERE c.contentType = :contentType ORDER BY c.createdAt DESC")
    fun getChannelsByTypeRecent(contentType: String): Flow<List<ChannelWithFavorite>>

    /** Best rated first; unrated rows (NULL) come last, by name. */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c WHERE c.contentType = :contentType ORDER BY c.rating DESC, c.name")
    fun getChannelsByTypeRating(contentType: String): Flow<List<ChannelWithFavorite>>

    /**
     * Uses the same ordering as getChannelsByTypeRating, limited to one exact category.
     */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c WHERE c.contentType = :contentType AND c.category = :category ORDER BY c.rating DESC, c.name")
    fun getChannelsByTypeAndCategoryRating(contentType: String, category: String): Flow<List<ChannelWithFavorite>>

    /**
     * Matches the category exactly, unlike getChannelsByTypeAndCategoryPrefix.
     */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c WHERE c.contentType = :contentType AND c.category = :category ORDER BY c.name")
    fun getChannelsByTypeAndCategory(contentType: String, category: String): Flow<List<ChannelWithFavorite>>

    /**
     * Uses the same ordering as getChannelsByTypeRecent, limited to one exact category.
     */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c WHERE c.contentType = :contentType AND c.category = :category ORDER BY c.createdAt DESC")
    fun getChannelsByTypeAndCategoryRecent(contentType: String, category: String): Flow<List<ChannelWithFavorite>>

    /**
     * Categories starting with prefix, e.g. "US" matches "US · News" (LIKE, so case-insensitive for
     * ASCII).
     */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c WHERE c.contentType = :contentType AND c.category LIKE :prefix || '%' ORDER BY c.name")
    fun getChannelsByTypeAndCategoryPrefix(contentType: String, prefix: String): Flow<List<ChannelWithFavorite>>

    /**
     * Matches query anywhere in the name. A % or _ inside query still acts as a LIKE wildcard. An
     * empty query becomes '%%' and matches every named channel of the type.
     */
    @Query("SELECT c.*, EXISTS(SELECT 1 FROM favorites f WHERE f.channelId = c.id) AS isFavorite FROM channels_table c WHERE c.contentType = :contentType AND c.name LIKE '%' || :query || '%' ORDER BY c.name")
    fun searchChannelsByType(contentType: String, query: String): Flow<List<ChannelWithFavorite>>

    /**
     * Every favourite of any content type; ids no longer in channels_table are left out.
     */
    @Query("SELECT c.*, 1 AS isFavorite FROM channels_table c JOIN favorites f ON f.channelId = c.id ORDER BY c.name")
    fun getFavoriteChannels(): Flow<List<ChannelWithFavorite>>
}
