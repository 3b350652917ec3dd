/*
 * Runs PlayerActivity end to end under Robolectric with a real player that streams a generated WAV
 * from a MockWebServer. setUp clears the database and prefs singletons and points every channel
 * URL at the server. It also stores three live channels, so zapping, the number pad and the
 * channel list have the known order A, B, C. Tests start the activity with the intent extras the
 * app uses, wait with waitFor for playback, then drive keys through press and check views, toasts,
 * player state and the database. Because the player and Room use real threads, each wait mixes
 * main-looper idling with real sleeps.
 */
package com.evdaro.iptv.ui.player

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.ChannelEntity
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.models.StreamType
import com.evdaro.iptv.ui.ScreenTestKit.rowTexts
import com.evdaro.iptv.utils.PrefsManager
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * PlayerActivity as Home, Live TV and My List start it, playing a WAV file from MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    private val server = MockWebServer()
    /**
     * Read through a getter, so each use gets the instance built after setUp cleared the old one.
     */
    private val db get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
    private lateinit var live: List<Channel>

    @Before
    fun setUp() {
        // The database and prefs singletons outlive a test; each test starts from a fresh device.
        for (type in listOf(AppDatabase::class.java, PrefsManager::class.java)) {
            // Both classes must keep a static field named instance for this to work. Setting it to
            // null makes the next getDatabase or getInstance build a new object.
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        server.dispatcher = object : Dispatcher() {
            // Every request gets the same WAV body whatever its path, so each channel's URL plays.
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav()))
        }
        server.start()
        // Two News channels and one Sports channel, so the category search has something to
        // narrow.
        live = listOf(channel("A", "News"), channel("B", "News"), channel("C", "Sports"))
        io { db.channelDao().insertChannels(live.map { ChannelEntity.fromChannel(it, 1) }) }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun playsTheChannelAndStoresItAsLastPlayed() {
        val activity = start(live[0]).get()
        waitPlayed(activity)
        assertTrue(player(activity).playWhenReady)
        assertFalse(activity.findViewById<View>(R.id.player_error).isVisible)
        assertEquals("A", PrefsManager.getInstance().getLastPlayedChannel())
    }

    @Test
    fun unreachableStreamShowsTheErrorAndRetryPreparesAgain() {
        // Binding port 0 takes a free port and closing the socket frees it, so the URL points at a
        // port with nothing listening.
        val closedPort = ServerSocket(0).use { it.localPort }
        val activity = start(live[0].copy(url = "http://127.0.0.1:$closedPort/a.wav")).get()
        val error = activity.findViewById<View>(R.id.player_error)
        waitFor("error view") { error.isVisible }
        assertEquals(activity.getString(R.string.player_error_network),
            activity.findViewById<TextView>(R.id.error_message).text.toString())

        activity.findViewById<View>(R.id.error_retry_button).performClick()
        // Retry must hide the error at once and put the player back into buffering before the next
        // failure arrives.
        assertFalse(error.isVisible)
        assertEquals(Player.STATE_BUFFERING, player(activity).playbackState)
        waitFor("error again") { error.isVisible }
    }

    @Test
    fun upAndDownZapAlongTheLiveList() {
        val activity = start(live[0]).get()
        waitPlayed(activity)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // The banner names the new channel, and the player's media item URI ends with that
        // channel's id path.
        assertEquals("B", bannerName(activity))
        assertTrue(player(activity).currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/B"))
        waitPlayed(activity)
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals("A", bannerName(activity))
        waitPlayed(activity)
        // The list wraps round at its ends.
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals("C", bannerName(activity))
    }

    @Test
    fun digitsTuneThroughTheNumberPad() {
        val activity = start(live[0]).get()
        waitPlayed(activity)
        // Digit 3 must show in the overlay at once. After the accumulation timeout it tunes C, the
        // third live channel, and stores it as the last played channel.
        press(activity, KeyEvent.KEYCODE_3)
        assertEquals("3", activity.findViewById<TextView>(R.id.number_pad_digits).text.toString())
        idle(Duration.ofMillis(NumberPadOverlay.ACCUMULATION_TIMEOUT_MS))
        assertEquals("C", bannerName(activity))
        assertEquals("C", PrefsManager.getInstance().getLastPlayedChannel())
    }

    @Test
    fun backClosesOverlaysTopFirstThenLeaves() {
        val activity = start(live[0]).get()
        waitPlayed(activity)
        // MENU opens the controls, then 2 opens the number pad on top of them.
        press(activity, KeyEvent.KEYCODE_MENU)
        press(activity, KeyEvent.KEYCODE_2)
        // The number pad is on top: it closes without tuning.
        press(activity, KeyEvent.KEYCODE_BACK)
        // Two seconds give any pending number-pad tune time to fire; the banner still naming A
        // shows that none did.
        idle(Duration.ofSeconds(2))
        assertEquals("A", bannerName(activity))
        // Then the controls, then the info banner they kept up.
        press(activity, KeyEvent.KEYCODE_BACK)
        press(activity, KeyEvent.KEYCODE_BACK)
        assertFalse(activity.isFinishing)
        press(activity, KeyEvent.KEYCODE_BACK)
        // Only the fourth BACK, with no overlay left, finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun favouriteStarTogglesAndReloadsTheList() {
        val activity = start(live[0]).get()
        waitPlayed(activity)
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        val list = activity.findViewById<RecyclerView>(R.id.channel_list_recycler)
        // The RecyclerView creates child views only once it is measured and laid out. 800 × 2000
        // px gives room for all three rows, so child 1 is B.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 2000)
        list.getChildAt(1).findViewById<View>(R.id.favorite_icon).performClick()
        // The reloaded adapter list must mark B, at position 1, as a favourite, and the database
        // must agree.
        waitFor("reloaded list") { (list.adapter as PlayerChannelListAdapter).currentList[1].isFavorite }
        assertTrue(io { db.favoriteDao().isFavorite("B") })
    }

    @Test
    fun aspectStepsTheResizeModeAndAudioSaysThereIsNoOtherTrack() {
        val activity = start(live[0]).get()
        waitPlayed(activity)
        press(activity, KeyEvent.KEYCODE_MENU)
        activity.findViewById<View>(R.id.controls_aspect).performClick()
        // One click steps the resize mode from its starting mode to FILL and names the mode in a
        // toast.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.findViewById<PlayerView>(R.id.player_view).resizeMode)
        assertEquals("Aspect: Fill", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.controls_audio).performClick()
        // The WAV carries a single audio track, so there is no other track to switch to.
        assertEquals("No other audio track", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun channelListSearchesNarrowTheCategoriesAndTheChannels() {
        val activity = start(live[0]).get()
        waitPlayed(activity)
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        activity.findViewById<EditText>(R.id.category_search).setText("spo")
        // The category list is checked at once, while the channel list below is polled until its
        // search result appears.
        assertEquals(listOf("Sports"), rowTexts(activity.findViewById(R.id.category_recycler), R.id.category_name))

        activity.findViewById<EditText>(R.id.channel_list_search).setText("b")
        val list = activity.findViewById<RecyclerView>(R.id.channel_list_recycler)
        waitFor("the search result") { rowTexts(list, R.id.channel_name) == listOf("B") }
    }

    @Test
    fun sleepTimerExpiryStopsPlayback() {
        val activity = start(live[0]).get()
        waitPlayed(activity)
        // Opens the controls, taps the sleep button and picks a dialog row by position. The checks
        // below show that row 1 sets 15 minutes and row 0 turns the timer off.
        fun sleepTimer(item: Int) {
            press(activity, KeyEvent.KEYCODE_MENU)
            activity.findViewById<View>(R.id.controls_sleep).performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        }
        sleepTimer(1)
        idle(Duration.ofSeconds(1))
        val indicator = activity.findViewById<View>(R.id.sleep_timer_indicator)
        assertTrue(indicator.isVisible)
        assertEquals(15, PrefsManager.getInstance().lastSleepTimerMinutes)

        // Turned off during the last two minutes' fade, it gives back the brightness and volume.
        idle(Duration.ofMinutes(14))
        assertTrue(player(activity).volume < 1f)
        sleepTimer(0)
        assertEquals(1f, player(activity).volume)
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.window.attributes.screenBrightness)
        assertFalse(indicator.isVisible)

        sleepTimer(1)
        // A full fifteen minutes lets the timer run out: playback stops and the indicator hides.
        idle(Duration.ofMinutes(15))
        assertFalse(player(activity).playWhenReady)
        assertFalse(indicator.isVisible)
    }

    @Test
    fun leavingRecordsOneSessionAndAFilmsProgress() {
        // A movie channel started with isLive false, so leaving it is expected to save watch
        // progress.
        val film = channel("F", "Drama", ContentType.MOVIE)
        io { db.channelDao().insertChannels(listOf(ChannelEntity.fromChannel(film, 1))) }
        val controller = start(film, isLive = false)
        waitPlayed(controller.get())
        idle(Duration.ofSeconds(6))
        // Driving the lifecycle through to destroy is what leads the activity to write the session
        // and the progress.
        controller.pause().stop().destroy()

        // Polls until a history row has a non-zero endedAt, because the write can finish after
        // destroy returns.
        waitFor("ended session") { io { db.watchHistoryDao().getRecentHistory(0) }.any { it.endedAt > 0 } }
        val session = io { db.watchHistoryDao().getRecentHistory(0) }.single()
        assertEquals("F", session.channelId)
        assertTrue(session.durationSeconds >= 6)
        waitFor("progress") { io { db.watchProgressDao().getProgress("F", 0) } != null }
        // 30,000 ms matches the thirty-second WAV that the server sends.
        assertEquals(30_000L, io { db.watchProgressDao().getProgress("F", 0) }!!.durationMs)
    }

    // --- helpers ---

    private fun channel(id: String, category: String, type: ContentType = ContentType.LIVE_TV) =
        Channel(id = id, name = id, url = server.url("/$id").toString(), category = category,
            contentType = type, streamType = StreamType.M3U)

    /** The intent HomeFragment, MovieDetailFragment and MyListFragment build. */
    private fun start(channel: Channel, isLive: Boolean = true): ActivityController<PlayerActivity> {
        // setup() takes the activity through create, start and resume before the test sees it.
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("channel", channel)
            .putExtra("is_live", isLive)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    }

    /**
     * Asserted non-null: the activity must have attached its player to the view before this is
     * called.
     */
    private fun player(activity: PlayerActivity) = activity.findViewById<PlayerView>(R.id.player_view).player!!

    private fun bannerName(activity: PlayerActivity) =
        activity.findViewById<TextView>(R.id.info_channel_name).text.toString()

    /**
     * Until the stream has played (the audio sink takes a WAV at once here, so it plays through to
     * its end) with the loading view gone, and the live list is loaded for zapping and the number
     * pad.
     */
    private fun waitPlayed(activity: PlayerActivity) = waitFor("playback") {
        // All three conditions must hold together: the position has moved, the loading view is
        // hidden, and the live list is filled.
        player(activity).currentPosition > 0 && !activity.findViewById<View>(R.id.player_loading).isVisible &&
            activity.findViewById<RecyclerView>(R.id.channel_list_recycler).adapter!!.itemCount > 0
    }

    private fun press(activity: PlayerActivity, keyCode: Int) {
        // Both halves of a key press go to the activity. Then 300 ms of looper time run the posted
        // work and short delays.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        idle(Duration.ofMillis(300))
    }

    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /**
     * ExoPlayer's playback thread and Room run on real threads, so the main looper's clock is moved
     * on in small steps with real pauses between them.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        // The fifteen-second limit is wall-clock time, not looper time.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // Each round moves the looper clock on by 10 ms and sleeps 10 ms of real time, so
            // background threads can post their results.
            idle(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * Runs a suspend DAO call on the IO dispatcher and blocks the test thread until it returns.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Thirty seconds of 8 kHz mono 16-bit PCM silence in a WAV file. */
    private fun wav(): ByteArray {
        // 8000 samples a second × 2 bytes × 30 s gives 480,000 data bytes. A 44-byte RIFF header
        // comes first, and its size field is 36 plus the data size. The byte rate is 16,000, which
        // is 8000 × 2, and the block align is 2.
        val data = 8000 * 2 * 30
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
            .array()
    }
}
