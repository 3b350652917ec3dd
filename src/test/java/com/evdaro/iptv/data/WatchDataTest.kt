/*
 * Exercises watch progress, watch history and the recommendation engine on a fresh in-memory
 * database. All session times are offsets from now, which is fixed once per test instance.
 */
package com.evdaro.iptv.data

import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.models.StreamType
import com.evdaro.iptv.data.repository.RecommendationEngine
import com.evdaro.iptv.data.repository.WatchHistoryRepository
import com.evdaro.iptv.data.repository.WatchProgressRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WatchDataTest {
    private lateinit var db: AppDatabase
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() { db = TestDb.create() }

    @After
    fun tearDown() = db.close()

    @Test
    fun progressIsKeptPerProfile() = runBlocking {
        val repo = WatchProgressRepository(db.watchProgressDao())
        // Profile 1 stops at 1 800 000 of 6 000 000 ms, which is 30% and leaves 4 200 000 ms, or
        // 70 minutes. Profile 2 stops at 5 700 000 ms, or 95%, which is expected to count as
        // completed.
        repo.saveProgress("m1", 1_800_000, 6_000_000, "Movie", profileId = 1)
        repo.saveProgress("m1", 5_700_000, 6_000_000, "Movie", profileId = 2)
        val p1 = repo.getProgress("m1", 1)!!
        assertTrue(p1.isContinueWatching())
        assertEquals(30, p1.progressPercent())
        assertEquals(70, p1.remainingMinutes())
        assertTrue(repo.getProgress("m1", 2)!!.isCompleted)
        // Continue watching is kept per profile, and profile 2's completed item doesn't appear in
        // it.
        assertEquals(listOf(1), repo.getContinueWatching(1).first().map { it.profileId })
        assertTrue(repo.getContinueWatching(2).first().isEmpty())
    }

    @Test
    fun historySumsAndEmptyHistory() = runBlocking {
        val repo = WatchHistoryRepository(db.watchHistoryDao())
        // With no sessions, the total reads 0m and there are no affinities.
        assertEquals("0m", repo.getWeeklyWatchTimeFormatted(1))
        assertTrue(repo.getCategoryAffinities(1).isEmpty())
        // Sports runs 180 000 ms (3 min) and News 60 000 ms (1 min), 4 min in all, so Sports holds
        // 3 / 4 = 0.75 of the time.
        repo.recordSession("a", "A", "Sports", "LIVE_TV", now - 240_000, now - 60_000, 1)
        repo.recordSession("b", "B", "News", "LIVE_TV", now - 60_000, now, 1)
        assertEquals("4m", repo.getWeeklyWatchTimeFormatted(1))
        assertEquals(0.75f, repo.getCategoryAffinities(1)["Sports"]!!, 0.001f)
        // The expected peak hour is the UTC hour of day of the Sports session's start: seconds
        // since the epoch modulo 86 400, divided by 3 600.
        val utcHour = ((now - 240_000) / 1000 % 86400 / 3600).toInt()
        assertEquals(setOf(utcHour), repo.getPeakHours("Sports", 1))
    }

    @Test
    fun recommendationsPreferTheWatchedCategory() = runBlocking {
        WatchHistoryRepository(db.watchHistoryDao())
            .recordSession("s0", "S0", "Sports", "LIVE_TV", now - 3_600_000, now, 1)
        fun ch(id: String, category: String) =
            Channel(id = id, name = id, url = "u", category = category, contentType = ContentType.LIVE_TV, streamType = StreamType.M3U)
        val channels = listOf(ch("n1", "News"), ch("n2", "News"), ch("s1", "Sports"))
        val ranked = RecommendationEngine(db.watchHistoryDao()).getRecommendations(channels, 1, 2)
        // One hour of Sports history ranks the only Sports channel first. Two of the three
        // channels come back, and the second is the first News channel.
        assertEquals(listOf("s1", "n1"), ranked.map { it.id })
    }
}
