/*
 * Drives the home screen of MainActivity over stored channels and one saved progress row. It
 * checks each row, the hero pager and its dots, the genre rows, that repeated refreshes leave no
 * extra collectors, and where a tap on a live or movie card leads. Rows are read inside waitUntil
 * because the screen fills them from Room asynchronously.
 */
package com.evdaro.iptv.ui.home

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.entities.WatchProgressEntity
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.ui.ScreenTestKit.channel
import com.evdaro.iptv.ui.ScreenTestKit.db
import com.evdaro.iptv.ui.ScreenTestKit.io
import com.evdaro.iptv.ui.ScreenTestKit.rowTexts
import com.evdaro.iptv.ui.ScreenTestKit.startMain
import com.evdaro.iptv.ui.ScreenTestKit.store
import com.evdaro.iptv.ui.ScreenTestKit.waitUntil
import com.evdaro.iptv.ui.movies.MovieDetailFragment
import com.evdaro.iptv.ui.player.PlayerActivity
import com.evdaro.iptv.utils.PrefsManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @Test
    fun rowsAreFilledFromStoredChannels() {
        // A URL no Glide loader takes stands in for a poster, so nothing is fetched.
        val poster = "none:poster"
        // The channels are two live ones, three movies (two of them with a poster) and one series
        // in Drama.
        store(
            channel("l1", "CNN", "News"),
            channel("l2", "ESPN", "Sports"),
            channel("m1", "Heat (1995)", "Action", ContentType.MOVIE, poster),
            channel("m2", "Ronin (1998)", "Action", ContentType.MOVIE, poster),
            channel("m3", "Speed (1994)", "Action", ContentType.MOVIE),
            channel("s1", "Lost", "Drama", ContentType.SERIES)
        )
        io {
            // Progress of 60 000 of 600 000 ms, or 10%, is saved for the active profile, so Heat
            // is the only continue-watching card.
            db.watchProgressDao().saveProgress(WatchProgressEntity(channelId = "m1",
                profileId = PrefsManager.getInstance().activeProfileId, positionMs = 60_000,
                durationMs = 600_000, channelName = "Heat (1995)"))
        }
        val activity = startMain()
        fun recycler(id: Int) = activity.findViewById<RecyclerView>(id)

        // Each pass of waitUntil lays the list out again through rowTexts until its rows match.
        waitUntil("live row") { rowTexts(recycler(R.id.live_now_recycler), R.id.live_name) == listOf("CNN", "ESPN") }
        waitUntil("trending row") {
            rowTexts(recycler(R.id.trending_movies_recycler), R.id.poster_title) == listOf("Heat (1995)", "Ronin (1998)", "Speed (1994)")
        }
        waitUntil("series row") { rowTexts(recycler(R.id.popular_series_recycler), R.id.poster_title) == listOf("Lost") }
        waitUntil("continue row") { rowTexts(recycler(R.id.continue_watching_recycler), R.id.cw_title) == listOf("Heat (1995)") }
        // Heroes are the movies with a poster; one dot per hero.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.hero_viewpager).adapter?.itemCount)
        assertEquals(2, activity.findViewById<ViewGroup>(R.id.hero_indicators).childCount)
        val genres = activity.findViewById<ViewGroup>(R.id.genre_rows_container)
        // Action is the only movie category, so exactly one genre row is expected.
        waitUntil("genre row") { genres.childCount == 1 }
        val titleRow = (genres.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals("💥 Action", (titleRow.getChildAt(0) as TextView).text.toString())

        // Each return to the screen refreshes; a refresh replaces the collectors of the one before.
        val home = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!)[HomeViewModel::class.java]
        // Counts every coroutine job below the given one, at any depth.
        fun running(job: Job): Int = job.children.sumOf { 1 + running(it) }
        val before = running(home.viewModelScope.coroutineContext.job)
        home.refreshData()
        home.refreshData()
        // Two refreshes in a row must end with as many jobs as before. So each refresh cancels the
        // collectors it replaces rather than adding to them.
        waitUntil("the earlier collectors to stop") { running(home.viewModelScope.coroutineContext.job) == before }

        // The second live card is ESPN, id l2, so that is the channel handed to the player,
        // flagged as live.
        recycler(R.id.live_now_recycler).getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals("l2", started.getParcelableExtra("channel", Channel::class.java)?.id)
        assertTrue(started.getBooleanExtra("is_live", false))

        // A movie card swaps the fragment container to MovieDetailFragment.
        recycler(R.id.trending_movies_recycler).getChildAt(0).performClick()
        waitUntil("detail") { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is MovieDetailFragment }
    }
}
