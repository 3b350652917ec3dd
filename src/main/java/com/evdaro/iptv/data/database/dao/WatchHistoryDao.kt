/*
 * Records viewing sessions per profile and derives watch-time statistics from them. insert opens a
 * session and endSession closes it by setting endedAt and durationSeconds. Every sum, ranking and
 * hourly or daily breakdown counts only closed rows, so an open session appears in
 * getRecentHistory but nowhere else. Queries default to profile 0, while clearAll and
 * deleteOlderThan act on every profile.
 */
package com.evdaro.iptv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.evdaro.iptv.data.database.entities.WatchHistoryEntity

@Dao
interface WatchHistoryDao {

    @Insert
    suspend fun insert(entry: WatchHistoryEntity): Long

    /**
     * Matches a single row by id. The durationSeconds stored here is the figure that every later
     * sum reads, since no query computes it from startedAt and endedAt.
     */
    @Query("UPDATE watch_history SET endedAt = :endedAt, durationSeconds = :durationSeconds WHERE id = :id")
    suspend fun endSession(id: Long, endedAt: Long, durationSeconds: Int)

    @Query("SELECT * FROM watch_history WHERE profileId = :profileId ORDER BY startedAt DESC LIMIT 50")
    suspend fun getRecentHistory(profileId: Int = 0): List<WatchHistoryEntity>

    /**
     * SUM over zero rows gives NULL, so a profile with no closed sessions gets null rather than 0.
     */
    @Query("SELECT SUM(durationSeconds) FROM watch_history WHERE profileId = :profileId AND endedAt IS NOT NULL")
    suspend fun getTotalWatchTimeSeconds(profileId: Int = 0): Int?

    @Query("SELECT category, SUM(durationSeconds) as totalSeconds FROM watch_history WHERE profileId = :profileId AND category IS NOT NULL AND endedAt IS NOT NULL GROUP BY category ORDER BY totalSeconds DESC LIMIT 10")
    suspend fun getTopCategories(profileId: Int = 0): List<CategoryWatchTime>

    // Watch time summed per category
    @Query("SELECT category, SUM(durationSeconds) as totalSeconds FROM watch_history WHERE profileId = :profileId AND category IS NOT NULL AND endedAt IS NOT NULL GROUP BY category ORDER BY totalSeconds DESC")
    suspend fun getCategoryWatchTime(profileId: Int = 0): List<CategoryWatchTime>

    @Query("DELETE FROM watch_history WHERE profileId = :profileId")
    suspend fun clearHistory(profileId: Int = 0)

    @Query("DELETE FROM watch_history")
    suspend fun clearAll()

    // Delete entries started before the given time
    @Query("DELETE FROM watch_history WHERE startedAt < :beforeMs")
    suspend fun deleteOlderThan(beforeMs: Long)

    // Most watched channels: join with channels_table for display name
    @Query("""
        SELECT ct.name AS channelName, ct.logo AS channelLogo,
               SUM(wh.durationSeconds) AS totalSeconds, COUNT(wh.id) AS playCount
        FROM watch_history wh
        JOIN channels_table ct ON ct.id = wh.channelId
        WHERE wh.profileId = :profileId AND wh.endedAt IS NOT NULL
        GROUP BY wh.channelId
        ORDER BY totalSeconds DESC
        LIMIT 10
    """)
    /**
     * The query can return up to ten rows, ordered by totalSeconds. Room maps only the first row
     * into this single result, or returns null when no row qualifies. The inner join drops history
     * rows whose channelId has no match in channels_table.
     */
    suspend fun getMostWatchedChannel(profileId: Int = 0): MostWatchedChannel?

    @Query("""
        SELECT ct.id AS channelId, ct.name AS channelName, ct.logo AS channelLogo,
               COUNT(wh.id) AS playCount,
               SUM(wh.durationSeconds) AS totalSeconds
        FROM watch_history wh
        JOIN channels_table ct ON ct.id = wh.channelId
        WHERE wh.profileId = :profileId AND wh.endedAt IS NOT NULL
        GROUP BY wh.channelId
        ORDER BY totalSeconds DESC
        LIMIT 15
    """)
    suspend fun getChannelPlayCounts(profileId: Int = 0): List<ChannelPlayCount>

    /**
     * The test is inclusive and looks only at startedAt. A session that begins just before
     * weekStartMs is left out entirely, even if most of it falls after.
     */
    @Query("SELECT SUM(durationSeconds) FROM watch_history WHERE profileId = :profileId AND startedAt >= :weekStartMs AND endedAt IS NOT NULL")
    suspend fun getWeeklyWatchTimeSeconds(profileId: Int = 0, weekStartMs: Long): Int?

    @Query("SELECT SUM(durationSeconds) FROM watch_history WHERE profileId = :profileId AND startedAt >= :monthStartMs AND endedAt IS NOT NULL")
    suspend fun getMonthlyWatchTimeSeconds(profileId: Int = 0, monthStartMs: Long): Int?

    // Peak watching hours: group by hour-of-day (UTC, via epoch arithmetic)
    @Query("""
        SELECT CAST(((startedAt / 1000) % 86400) / 3600 AS INTEGER) AS hour,
               SUM(durationSeconds) AS totalSeconds
        FROM watch_history
        WHERE profileId = :profileId AND category = :category AND endedAt IS NOT NULL
        GROUP BY hour
        ORDER BY hour
    """)
    /**
     * The hour is in UTC. For example, startedAt 90,000,000 ms is 90,000 s, which modulo 86,400 is
     * 3,600, which divided by 3,600 is hour 1. Each session counts entirely toward the hour it
     * began in, and hours with no watching produce no row.
     */
    suspend fun getPeakHoursForCategory(category: String, profileId: Int = 0): List<HourWatchTime>

    // Daily watch time since the given week start
    @Query("""
        SELECT (startedAt / 86400000) AS dayBucket,
               SUM(durationSeconds) AS totalSeconds
        FROM watch_history
        WHERE profileId = :profileId AND startedAt >= :weekStartMs AND endedAt IS NOT NULL
        GROUP BY dayBucket
        ORDER BY dayBucket ASC
    """)
    /**
     * dayBucket is the number of whole UTC days since the epoch, so startedAt 172,800,000 falls in
     * day 2. Days with no closed sessions are absent, so the list can hold fewer than seven
     * entries.
     */
    suspend fun getDailyWatchTimePastWeek(profileId: Int = 0, weekStartMs: Long): List<DailyWatchTime>
}
