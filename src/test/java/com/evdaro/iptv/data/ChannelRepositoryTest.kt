/*
 * Runs ChannelRepository on an in-memory database. setUp seeds it with three live channels whose
 * categories start with a country code, three movies with createdAt 1, 2 and 3, and one series
 * that shares the movie category Action. Each test reads a single snapshot of a flow with first().
 * The series row shows that counts and group lookups stay within one content type.
 */
package com.evdaro.iptv.data

import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.repository.ChannelRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryTest {
    private lateinit var db: AppDatabase
    private lateinit var repo: ChannelRepository

    @Before
    fun setUp() = runBlocking {
        db = TestDb.create()
        repo = ChannelRepository(db.channelDao(), db.favoriteDao())
        db.channelDao().insertChannels(listOf(
            TestDb.channel("US · News", "US · News"),
            TestDb.channel("US · Sport", "US · Sport"),
            TestDb.channel("UK · News", "UK · News"),
            TestDb.channel("old", "Action", "MOVIE", createdAt = 1),
            TestDb.channel("new", "Action", "MOVIE", createdAt = 2),
            TestDb.channel("drama", "Drama", "MOVIE", createdAt = 3),
            TestDb.channel("show", "Action", "SERIES")
        ))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun toggleFavoriteFlagsListsAndFavoritesAndUndoes() = runBlocking {
        repo.toggleFavorite("new")
        assertTrue(repo.isFavorite("new"))
        // associate turns the list into id-to-flag pairs, so the map comparison checks each
        // movie's flag but not the order.
        val movies = repo.getChannelsByType("MOVIE").first().associate { it.id to it.isFavorite }
        assertEquals(mapOf("drama" to false, "new" to true, "old" to false), movies)
        assertEquals(listOf("new"), repo.getFavoriteChannels().first().map { it.id })

        // A second toggle of the same id must remove the favourite, which clears both the flag and
        // the favourites list.
        repo.toggleFavorite("new")
        assertFalse(repo.isFavorite("new"))
        assertTrue(repo.getFavoriteChannels().first().isEmpty())
    }

    @Test
    fun categoryCountsAreOfOneType() = runBlocking {
        val counts = repo.getCategoryCountsByType(ContentType.MOVIE).map { it.category to it.cnt }
        // Action counts 2 and not 3, because the series row in Action has another type.
        assertEquals(listOf("Action" to 2, "Drama" to 1), counts)
    }

    @Test
    fun categoryPrefixMatchesCategoryStart() = runBlocking {
        val ids = repo.getChannelsByTypeAndCategoryPrefix(ContentType.LIVE_TV, "US").first().map { it.id }
        // UK · News does not start with US, so only the two US rows come back.
        assertEquals(listOf("US · News", "US · Sport"), ids)
    }

    @Test
    fun recentListsAreNewestFirst() = runBlocking {
        // Newest first means createdAt 3, 2, 1 across all movies, and 2, 1 within Action.
        assertEquals(listOf("drama", "new", "old"), repo.getChannelsByTypeRecent(ContentType.MOVIE).first().map { it.id })
        assertEquals(listOf("new", "old"),
            repo.getChannelsByTypeAndCategoryRecent(ContentType.MOVIE, "Action").first().map { it.id })
    }

    @Test
    fun similarByGroupKeepsTheType() = runBlocking {
        assertEquals(listOf("new", "old"), repo.getChannelsByGroup("Action", "MOVIE").first().map { it.id })
    }
}
