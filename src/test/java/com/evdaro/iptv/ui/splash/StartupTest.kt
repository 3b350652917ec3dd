package com.evdaro.iptv.ui.splash

import android.content.Intent
import com.evdaro.iptv.FlowTestKit.freshDevice
import com.evdaro.iptv.FlowTestKit.waitFor
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.ChannelEntity
import com.evdaro.iptv.ui.main.MainActivity
import com.evdaro.iptv.ui.profile.ProfileSelectorActivity
import com.evdaro.iptv.ui.trial.TrialExpiredActivity
import com.evdaro.iptv.utils.PrefsManager
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * SplashActivity end to end against a MockWebServer that answers as the licence stand-in does (403 for
 * every device call), lists three playlists (an Xtream panel on the same server, a plain M3U and an
 * inactive one) and serves the panel.
 */
@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @get:Rule
    val fresh = freshDevice()

    private val asked = CopyOnWriteArrayList<String>()
    private val prefs get() = PrefsManager.getInstance()
    private val db get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())

    /** False makes player_api.php refuse the account, so the Xtream API gives nothing. */
    private var panelApi = true
    private var plainM3uStatus = 200
    private var panelQuery = "username=u&password=p&type=m3u_plus&output=ts"
    private val panel = PANEL.toMutableMap()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                asked += path
                val base = "http://127.0.0.1:${server.port}"
                return when (path) {
                    "/api/device/check", "/api/device/register", "/api/device/info" ->
                        MockResponse().setResponseCode(403).setBody("""{"success":false,"device":null,"access":null,"error":"not licensed"}""")
                    "/api/playlists/list" -> MockResponse().setBody(
                        """{"success":true,"playlists":[
                        {"id":1,"name":"Panel","type":"xtream","is_active":true,"url":"$base/get.php?$panelQuery"},
                        {"id":2,"name":"Plain","type":"m3u","is_active":true,"url":"$base/plain.m3u"},
                        {"id":3,"name":"Old","type":"m3u","is_active":false,"url":"$base/old.m3u"}]}"""
                    )
                    "/player_api.php" ->
                        if (panelApi) MockResponse().setBody(panel.getValue(request.requestUrl!!.queryParameter("action")!!))
                        else MockResponse().setResponseCode(401).setBody("""{"user_info":{"auth":0}}""")
                    "/get.php" -> MockResponse().setBody(m3u("Panel One", "Panel Two"))
                    "/plain.m3u" -> MockResponse().setResponseCode(plainM3uStatus).setBody(m3u("Plain One"))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }

    /** Runs SplashActivity until it hands over and returns the activity it started. */
    private fun runSplash(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the splash to hand over") { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    private fun stored() = runBlocking { db.channelDao().getAllChannels().first().map { it.channel } }

    @Test
    fun freshDeviceIsRefusedSkipsTheDownloadAndGoesThroughProfilesToMain() {
        val next = runSplash()

        assertTrue(asked.contains("/api/device/check"))
        assertFalse(asked.contains("/api/playlists/list"))
        assertTrue(stored().isEmpty())
        assertEquals(ProfileSelectorActivity::class.java.name, next.component!!.className)

        // One (default) profile: the selector goes on to main by itself.
        val selector = Robolectric.buildActivity(ProfileSelectorActivity::class.java, next).setup().get()
        waitFor("main") { shadowOf(selector).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(selector).nextStartedActivity.component!!.className)
    }

    @Test
    fun expiredTrialGoesToTrialExpired() {
        prefs.subscriptionType = "trial"

        assertEquals(TrialExpiredActivity::class.java.name, runSplash().component!!.className)
    }

    @Test
    fun activatedDeviceLoadsTheXtreamPanelAndThePlainM3uPerPlaylist() {
        prefs.isActive = true
        // Left from a time when three playlists were active.
        insert(movie("gone", 3))

        val next = runSplash()

        val byId = stored().associateBy { it.id }
        // Category: the API map, then category_name, then the name prefix and/or the separator above.
        assertEquals("US · News", byId.getValue("live_101").category)
        assertEquals("Uncategorized", byId.getValue("movie_200").category)
        assertEquals("Action", byId.getValue("movie_201").category)
        assertEquals("Drama", byId.getValue("movie_202").category)
        assertEquals("NF", byId.getValue("movie_203").category)
        assertFalse(byId.containsKey("movie_204"))
        assertEquals("AMAZON", byId.getValue("movie_205").category)
        assertEquals("VIX · AMAZON", byId.getValue("movie_206").category)
        assertTrue(byId.getValue("movie_206").url.endsWith("/movie/u/p/206.mkv"))
        assertEquals("Epic", byId.getValue("series_301").category)
        assertEquals(setOf(1), byId.values.filter { it.id.contains("_") }.map { it.playlistId }.toSet())
        assertEquals(listOf("Plain One"), byId.values.filter { it.playlistId == 2 }.map { it.name })
        assertFalse(byId.containsKey("gone"))
        assertFalse(asked.contains("/old.m3u"))
        assertFalse(asked.contains("/get.php"))
        assertTrue(prefs.lastPlaylistDownload > 0)
        assertEquals(ProfileSelectorActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun emptyXtreamApiFallsBackToM3uAndAFailedDownloadStoresNothing() {
        prefs.isActive = true
        panelApi = false
        plainM3uStatus = 500
        panelQuery = "type=m3u_plus&username=u&password=p"

        runSplash()

        val rows = stored()
        assertEquals(setOf("Panel One", "Panel Two"), rows.filter { it.playlistId == 1 }.map { it.name }.toSet())
        assertTrue(rows.none { it.playlistId == 2 })
        assertTrue(asked.contains("/plain.m3u"))
        assertTrue(prefs.lastPlaylistDownload > 0)
    }

    @Test
    fun anotherPlaylistsUncategorizedMoviesDoNotForceTheM3uFallback() {
        prefs.isActive = true
        panel["get_vod_streams"] = (1..120).joinToString(",", "[", "]") { """{"stream_id":$it,"name":"Film $it","category_id":"10"}""" }
        insert(*Array(120) { movie("plain_$it", 2) })

        runSplash()

        assertFalse(asked.contains("/get.php"))
        assertEquals(120, stored().count { it.playlistId == 1 && it.category == "Action" })
    }

    private fun movie(id: String, playlistId: Int) =
        ChannelEntity(id, id, "http://x/$id.mp4", null, "Uncategorized", null, null, null, null, null, "MOVIE", "M3U", playlistId)

    private fun insert(vararg rows: ChannelEntity) = runBlocking { db.channelDao().insertChannels(rows.toList()) }

    @Test
    fun withinThreeHoursTheCachedChannelsAreUsed() {
        prefs.isActive = true
        prefs.lastPlaylistDownload = System.currentTimeMillis() - 60 * 60 * 1000L
        runBlocking {
            db.channelDao().insertChannels(listOf(ChannelEntity("c1", "Cached", "http://x/1.ts", null, "News", null, null, null, null, null, "LIVE_TV", "M3U", 1)))
        }

        runSplash()

        assertFalse(asked.contains("/api/playlists/list"))
        assertEquals(listOf("Cached"), stored().map { it.name })
    }

    companion object {
        /** ApiClient reads evdaro.api.url once, so one server on loopback serves every test here. */
        val server: MockWebServer by lazy {
            MockWebServer().apply {
                start(InetAddress.getByName("127.0.0.1"), 0)
                System.setProperty("evdaro.api.url", url("/api/").toString())
            }
        }

        fun m3u(vararg names: String) = "#EXTM3U\n" + names.joinToString("") {
            "#EXTINF:-1 tvg-id=\"$it\" group-title=\"News\",$it\nhttp://127.0.0.1/live/u/p/${it.length}.ts\n"
        }

        /** The panel's answers per action: categories, streams with separators, prefixes and blanks. */
        val PANEL = mapOf(
            "get_live_categories" to """[{"category_id":"1","category_name":"US · News"}]""",
            "get_live_streams" to """[{"stream_id":101,"name":"US · News One","category_id":"1"}]""",
            "get_vod_categories" to """[{"category_id":"10","category_name":"Action"}]""",
            "get_vod_streams" to """[
                {"stream_id":200,"name":"Plain Title","category_id":"99"},
                {"stream_id":201,"name":"The Road","category_id":"10"},
                {"stream_id":202,"name":"Harbour","category_id":"99","category_name":"Drama"},
                {"stream_id":203,"name":"NF · Ozark","category_id":"99"},
                {"stream_id":204,"name":"★AMAZON","category_id":"99"},
                {"stream_id":205,"name":"Jungle","category_id":"99"},
                {"stream_id":206,"name":"[VIX] Sol","category_id":"99","container_extension":"mkv"}]""",
            "get_series_categories" to """[{"category_id":"20","category_name":"Epic"}]""",
            "get_series" to """[{"series_id":301,"name":"Saga","category_id":"20"}]"""
        )
    }
}
