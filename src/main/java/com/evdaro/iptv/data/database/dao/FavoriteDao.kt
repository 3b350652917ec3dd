/*
 * Keeps favourites as bare channel ids in the favorites table. ChannelRepository.toggleFavorite
 * pairs isFavorite with an insert or a delete.
 */
package com.evdaro.iptv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evdaro.iptv.data.database.entities.FavoriteEntity

@Dao
interface FavoriteDao {

    /**
     * Adding a favourite that already exists is ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFavorite(favorite: FavoriteEntity)

    /**
     * Deleting an id that is not a favourite changes nothing.
     */
    @Query("DELETE FROM favorites WHERE channelId = :channelId")
    suspend fun deleteFavorite(channelId: String)

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE channelId = :channelId)")
    suspend fun isFavorite(channelId: String): Boolean
}
