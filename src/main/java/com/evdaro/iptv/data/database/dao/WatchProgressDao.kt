/*
 * Keeps playback progress per channelId and profile, split into an unfinished continue-watching
 * set (completed = 0) and a completed set. saveProgress writes or overwrites a row, and
 * markCompleted moves a row from the first set to the second. The Flow queries emit again whenever
 * the table changes.
 */
package com.evdaro.iptv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evdaro.iptv.data.database.entities.WatchProgressEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchProgressDao {

    @Query("SELECT * FROM watch_progress WHERE completed = 0 AND profileId = :profileId ORDER BY lastWatchedAt DESC LIMIT 50")
    fun getContinueWatching(profileId: Int = 0): Flow<List<WatchProgressEntity>>

    @Query("SELECT * FROM watch_progress WHERE channelId = :channelId AND profileId = :profileId")
    suspend fun getProgress(channelId: String, profileId: Int = 0): WatchProgressEntity?

    @Query("SELECT * FROM watch_progress WHERE channelId = :channelId AND profileId = :profileId")
    fun getProgressFlow(channelId: String, profileId: Int = 0): Flow<WatchProgressEntity?>

    /**
     * REPLACE deletes any row that clashes on the primary key or a unique index, then inserts this
     * one. As a result, every column takes this entity's values, completed included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveProgress(progress: WatchProgressEntity)

    @Query("UPDATE watch_progress SET completed = 1 WHERE channelId = :channelId AND profileId = :profileId")
    suspend fun markCompleted(channelId: String, profileId: Int = 0)

    @Query("DELETE FROM watch_progress WHERE channelId = :channelId AND profileId = :profileId")
    suspend fun deleteProgress(channelId: String, profileId: Int = 0)

    @Query("SELECT * FROM watch_progress WHERE completed = 1 AND profileId = :profileId ORDER BY lastWatchedAt DESC")
    suspend fun getCompletedItems(profileId: Int = 0): List<WatchProgressEntity>

    /**
     * Counts all unfinished rows, without the cap of 50 that getContinueWatching applies.
     */
    @Query("SELECT COUNT(*) FROM watch_progress WHERE completed = 0 AND profileId = :profileId")
    suspend fun getContinueWatchingCount(profileId: Int = 0): Int

    @Query("DELETE FROM watch_progress WHERE profileId = :profileId")
    suspend fun clearAllProgress(profileId: Int = 0)

    @Query("DELETE FROM watch_progress")
    suspend fun clearAll()
}
