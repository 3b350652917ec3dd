/*
 * Checks the Xtream client against a local MockWebServer. setUp starts the server and takes the
 * credentials from a get.php playlist URL on it, so every request the client builds lands there
 * and can be read back with takeRequest. The tests cover category and stream parsing, how
 * credentials with reserved characters reach queries and stream paths, the empty result on a
 * server error, and the stream URL shape for each type.
 */
package com.evdaro.iptv.api

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XtreamApiClientTest {
    private val server = MockWebServer()
    private val client = XtreamApiClient()
    private lateinit var creds: XtreamApiClient.XtreamCredentials

    @Before
    fun setUp() {
        server.start()
        // The !! fails setUp at once if no credentials come out of the URL.
        creds = client.extractCredentials(server.url("/get.php?username=u&password=p&type=m3u_plus").toString())!!
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun readsCategoriesWithCredentialsInTheUrl() = runBlocking {
        server.enqueue(MockResponse().setBody("""[{"category_id":"7","category_name":"News","parent_id":0}]"""))
        // The numeric parent_id 0 is expected back as the string "0".
        assertEquals(listOf(XtreamApiClient.XtreamCategory("7", "News", "0")), client.getVodCategories(creds))
        val path = server.takeRequest().path!!
        assertTrue(path, path.startsWith("/player_api.php?username=u&password=p&action=get_vod_categories"))
    }

    @Test
    fun credentialsWithReservedCharactersReachTheServerWhole() = runBlocking {
        // A space, &, # and + would split or end a query or a path segment if they were sent raw.
        val odd = creds.copy(username = "a b", password = "p&q#1+")
        server.enqueue(MockResponse().setBody("[]"))
        client.getLiveCategories(odd)
        val url = server.takeRequest().requestUrl!!
        // The decoded query values must match the input exactly. In the stream path the same
        // values appear percent-encoded, so "p&q#1+" becomes p%26q%231%2B.
        assertEquals(listOf("a b", "p&q#1+", "get_live_categories"), listOf("username", "password", "action").map { url.queryParameter(it) })
        assertEquals("${creds.server}/live/a%20b/p%26q%231%2B/9.ts", client.buildStreamUrl(odd, "9"))
    }

    @Test
    fun keepsSeparatorEntriesAndNumericIdsInOrder() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """[{"name":"##### SPORTS #####","stream_id":1},{"name":"ESPN","stream_id":2,"category_id":3,"extra":{"a":1}},{"name":"Fox","stream_id":"4"}]"""
        ))
        // The separator entry has no category, ESPN carries an unknown nested field, and Fox's
        // stream_id is a string. All three must survive in server order, with their ids as
        // strings.
        val streams = client.getLiveStreams(creds)
        assertEquals(listOf("##### SPORTS #####" to "1", "ESPN" to "2", "Fox" to "4"), streams.map { it.name to it.streamId })
        assertEquals("3", streams[1].categoryId)
    }

    @Test
    fun failedRequestGivesEmptyList() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(500))
        assertTrue(client.getSeries(creds).isEmpty())
    }

    @Test
    fun streamUrlsFollowTypeAndExtension() {
        val base = creds.server
        assertEquals("$base/live/u/p/9.ts", client.buildStreamUrl(creds, "9"))
        // With no extension given, a movie gets .mp4 and a live stream gets .ts.
        assertEquals("$base/movie/u/p/9.mp4", client.buildStreamUrl(creds, "9", "movie"))
        assertEquals("$base/series/u/p/9.mkv", client.buildStreamUrl(creds, "9", "series", "mkv"))
    }
}
