/*
 * Checks the movie detail page opened from the Movies list. It covers the year parsed from the
 * title, the resume section built from stored watch progress, the similar-titles row, and the My
 * List button that adds and removes a favourite. Data goes into the database before startMain so
 * that the first load already sees it. Each check waits with waitUntil because loading runs off
 * the main thread.
 */
package com.evdaro.iptv.ui.movies

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.entities.WatchProgressEntity
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.ui.ScreenTestKit.channel
import com.evdaro.iptv.ui.ScreenTestKit.clickRow
import com.evdaro.iptv.ui.ScreenTestKit.db
import com.evdaro.iptv.ui.ScreenTestKit.io
import com.evdaro.iptv.ui.ScreenTestKit.rowTexts
import com.evdaro.iptv.ui.ScreenTestKit.startMain
import com.evdaro.iptv.ui.ScreenTestKit.store
import com.evdaro.iptv.ui.ScreenTestKit.waitUntil
import com.evdaro.iptv.utils.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MovieDetailTest {

    @Test
    fun detailShowsResumeAndSimilarAndTogglesMyList() {
        store(
            channel("m1", "Heat (1995)", "Action", ContentType.MOVIE),
            channel("m2", "Ronin (1998)", "Action", ContentType.MOVIE),
            channel("m3", "Alien (1979)", "Horror", ContentType.MOVIE)
        )
        io {
            // Progress for m1 under the active profile: 6,000,000 − 1,800,000 ms leaves 4,200,000
            // ms, which is the 70 minutes the resume text must show.
            db.watchProgressDao().saveProgress(WatchProgressEntity(channelId = "m1",
                profileId = PrefsManager.getInstance().activeProfileId, positionMs = 1_800_000,
                durationMs = 6_000_000, channelName = "Heat (1995)"))
        }
        val activity = startMain(R.id.nav_movies)
        val movies = activity.findViewById<RecyclerView>(R.id.channels_recycler)
        waitUntil("movies") { rowTexts(movies, R.id.channel_name).size == 3 }
        clickRow(movies, R.id.channel_name, "Heat (1995)")

        waitUntil("detail") { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is MovieDetailFragment }
        // The year comes from the name; the name gives no duration, so none is shown.
        assertEquals(listOf("1995", ""), listOf(R.id.movie_year, R.id.movie_duration).map { activity.findViewById<TextView>(it).text.toString() })
        waitUntil("resume section") { activity.findViewById<View>(R.id.movie_resume_section).visibility == View.VISIBLE }
        assertEquals("70 minutes remaining", activity.findViewById<TextView>(R.id.movie_resume_text).text.toString())

        val similar = activity.findViewById<RecyclerView>(R.id.movie_similar_recycler)
        // Only Ronin is expected. It shares Heat's Action category, Heat itself is left out, and
        // Alien, in Horror, does not match.
        waitUntil("similar row") { rowTexts(similar, R.id.poster_title) == listOf("Ronin (1998)") }

        val myList = activity.findViewById<TextView>(R.id.movie_mylist_button)
        waitUntil("button state") { myList.text == "+ MY LIST" }
        myList.performClick()
        waitUntil("added") { myList.text == "✓ MY LIST" }
        // Reads the database as well as the label, so the click must really have written the
        // favourite for m1.
        assertEquals(true, io { db.favoriteDao().isFavorite("m1") })
        myList.performClick()
        waitUntil("removed") { myList.text == "+ MY LIST" }
    }
}
