/*
 * Records viewing sessions through WatchHistoryDao and turns the stored rows into per-profile
 * statistics: category shares, peak hours, play counts, weekly and monthly totals and a daily
 * chart. A session is stored either as an open row, which startSession inserts and endSession
 * later closes with the id it returned, or as one finished row via recordSession. Week and month
 * windows come from the device's default Calendar and reach the DAO as epoch-millisecond lower
 * bounds. Every profile-scoped call defaults to profile 0.
 */
package com.evdaro.iptv.data.repository

import com.evdaro.iptv.data.database.dao.CategoryWatchTime
import com.evdaro.iptv.data.database.dao.DailyWatchTime
import com.evdaro.iptv.data.database.dao.MostWatchedChannel
import com.evdaro.iptv.data.database.dao.WatchHistoryDao
import com.evdaro.iptv.data.database.entities.WatchHistoryEntity
import java.util.Calendar

class WatchHistoryRepository(private val watchHistoryDao: WatchHistoryDao) {

    /**
     * Returns the DAO's insert result, which callers keep and pass to endSession as sessionId.
     */
    suspend fun startSession(
        channelId: String, channelName: String, channelLogo: String,
        category: String, contentType: String, profileId: Int = 0
    ): Long {
        val entity = WatchHistoryEntity.startViewing(channelId, channelName, channelLogo, category, contentType, profileId)
        return watchHistoryDao.insert(entity)
    }

    suspend fun endSession(sessionId: Long) {
        System.currentTimeMillis()
    }

    /**
     * Stamps the current time as the end; the duration comes from the caller, not from the stored
     * start time.
     */
    suspend fun endSession(sessionId: Long, durationSeconds: Int) {
        watchHistoryDao.endSession(sessionId, System.currentTimeMillis(), durationSeconds)
    }

    suspend fun getCategoryAffinities(profileId: Int = 0): Map<String, Float> {
        val categoryTimes = watchHistoryDao.getCategoryWatchTime(profileId)
        val totalSeconds = watchHistoryDao.getTotalWatchTimeSeconds(profileId) ?: 0
        if (totalSeconds <= 0) return emptyMap()
        // Each value is a share of all watch time, e.g. 1800 s of a category out of 3600 s total
        // gives 0.5; the early return for zero or null total avoids dividing by zero.
        return categoryTimes.associate { it.category to (it.totalSeconds.toFloat() / totalSeconds) }
    }

    suspend fun getPeakHours(category: String, profileId: Int = 0): Set<Int> {
        // The DAO's hour rows collapse into a set, so duplicates and their order are dropped.
        return watchHistoryDao.getPeakHoursForCategory(category, profileId).map { it.hourOfDay }.toSet()
    }

    suspend fun getChannelPlayCounts(profileId: Int = 0): Map<String, Int> {
        return watchHistoryDao.getChannelPlayCounts(profileId).associate { it.channelId to it.playCount }
    }

    suspend fun getWeeklyWatchTimeFormatted(profileId: Int = 0): String {
        val weekStart = getWeekStartMs()
        // A null sum from the DAO counts as zero and formats as "0m".
        val seconds = watchHistoryDao.getWeeklyWatchTimeSeconds(profileId, weekStart) ?: 0
        return formatDuration(seconds)
    }

    suspend fun getMonthlyWatchTimeFormatted(profileId: Int = 0): String {
        val monthStart = getMonthStartMs()
        val seconds = watchHistoryDao.getMonthlyWatchTimeSeconds(profileId, monthStart) ?: 0
        return formatDuration(seconds)
    }

    suspend fun getMostWatchedChannel(profileId: Int = 0): MostWatchedChannel? {
        return watchHistoryDao.getMostWatchedChannel(profileId)
    }

    suspend fun getTopCategories(profileId: Int = 0): List<CategoryWatchTime> {
        return watchHistoryDao.getTopCategories(profileId)
    }

    suspend fun getDailyWatchTimeChart(profileId: Int = 0): List<DailyWatchTime> {
        val weekStart = getWeekStartMs()
        return watchHistoryDao.getDailyWatchTimePastWeek(profileId, weekStart)
    }

    suspend fun getRecentHistory(profileId: Int = 0): List<WatchHistoryEntity> {
        return watchHistoryDao.getRecentHistory(profileId)
    }

    suspend fun recordSession(
        channelId: String, channelName: String,
        category: String, contentType: String,
        startTimeMs: Long, endTimeMs: Long,
        profileId: Int = 0
    ) {
        // Integer division truncates, e.g. 4999 ms gives 4 s and is dropped while 5000 ms gives 5
        // s and is stored; an end before the start gives a negative value and is dropped too.
        val durationSeconds = ((endTimeMs - startTimeMs) / 1000).toInt()
        // Sessions shorter than 5 seconds are not recorded
        if (durationSeconds < 5) return

        // The factory fills the remaining fields, then the copy sets the given times and duration
        // so the row is inserted already closed, with no logo.
        val entity = WatchHistoryEntity.startViewing(channelId, channelName, null, category, contentType, profileId)
            .copy(startedAt = startTimeMs, endedAt = endTimeMs, durationSeconds = durationSeconds)
        watchHistoryDao.insert(entity)
    }

    suspend fun cleanupOldHistory() {
        // 90 days is 7,776,000,000 ms, beyond Int range, so the 90L keeps the product in Long.
        val threeMonthsAgo = System.currentTimeMillis() - (90L * 24 * 60 * 60 * 1000)
        watchHistoryDao.deleteOlderThan(threeMonthsAgo)
    }

    suspend fun clearHistory(profileId: Int = 0) {
        watchHistoryDao.clearHistory(profileId)
    }

    private fun getWeekStartMs(): Long {
        val calendar = Calendar.getInstance()
        // Moves to the locale's first day of the current week, e.g. the preceding Sunday for a
        // Sunday-first locale; the later sets bring it to midnight.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    private fun getMonthStartMs(): Long {
        val calendar = Calendar.getInstance()
        // Midnight on day 1 of the current month in the default time zone.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    private fun formatDuration(totalSeconds: Int): String {
        // Leftover seconds are dropped, e.g. 3725 s gives 1 h and 125 s, so "1h 2m", and 45 s
        // gives "0m".
        val hours = totalSeconds / 3600
        val minutes = ((totalSeconds % 3600) / 60)
        return when {
            hours > 0 -> "${hours}h ${minutes}m"
            minutes > 0 -> "${minutes}m"
            else -> "0m"
        }
    }
}
