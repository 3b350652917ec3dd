package com.evdaro.iptv.data.repository

import com.evdaro.iptv.data.database.dao.WatchHistoryDao
import com.evdaro.iptv.data.models.Channel

/**
 * Ranks channels by a profile's finished watch sessions: the category's share of watch time,
 * a bonus when that category is usually watched at the current hour, and the channel's play count.
 */
class RecommendationEngine(watchHistoryDao: WatchHistoryDao) {

    class ScoredChannel(val channel: Channel, val score: Float)

    private val history = WatchHistoryRepository(watchHistoryDao)

    /**
     * Channels without any history score 0 and keep their given order behind the scored ones.
     */
    suspend fun getRecommendations(channels: List<Channel>, profileId: Int, limit: Int): List<Channel> {
        val affinities = history.getCategoryAffinities(profileId)
        val playCounts = history.getChannelPlayCounts(profileId)
        // The DAO groups peak hours in UTC, so the current hour is taken in UTC as well.
        val hourNow = ((System.currentTimeMillis() / 1000) % 86400 / 3600).toInt()
        val peakNow = affinities.keys.filter { hourNow in history.getPeakHours(it, profileId) }.toSet()
        return channels.map { ch ->
            val score = (affinities[ch.category] ?: 0f) +
                (if (ch.category in peakNow) 0.25f else 0f) +
                minOf(playCounts[ch.id] ?: 0, 10) * 0.05f
            ScoredChannel(ch, score)
        }.sortedWith(ScoreDescendingComparator()).take(limit).map { it.channel }
    }
}
