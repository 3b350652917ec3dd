/*
 * Exercises the Movies and Series list screens against eight stored titles. It covers name sort
 * and its direction, rating sort, text search, the genre and year dialogs, country groups and the
 * Favorite category. The list and categories getters look their views up again on each use, so
 * they stay valid after startMain reassigns activity. Every expectation goes through shows, which
 * polls until the list's channel_name texts equal the given names in order.
 */
package com.evdaro.iptv.ui.movies

import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.database.entities.ChannelEntity
import com.evdaro.iptv.data.database.entities.FavoriteEntity
import com.evdaro.iptv.ui.ScreenTestKit.channel
import com.evdaro.iptv.ui.ScreenTestKit.db
import com.evdaro.iptv.ui.ScreenTestKit.io
import com.evdaro.iptv.ui.ScreenTestKit.clickRow
import com.evdaro.iptv.ui.ScreenTestKit.rowTexts
import com.evdaro.iptv.ui.ScreenTestKit.settle
import com.evdaro.iptv.ui.ScreenTestKit.startMain
import com.evdaro.iptv.ui.ScreenTestKit.store
import com.evdaro.iptv.ui.ScreenTestKit.waitUntil
import com.evdaro.iptv.ui.main.MainActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MoviesSeriesTest {

    private lateinit var activity: MainActivity
    private val list get() = activity.findViewById<RecyclerView>(R.id.channels_recycler)
    private val categories get() = activity.findViewById<RecyclerView>(R.id.category_recycler)

    /**
     * The US titles use "US · genre" categories, so each content type has a country group with
     * more than one title for the country tests.
     */
    @Before
    fun setUp() = store(
        channel("m1", "Heat (1995)", "Action", ContentType.MOVIE),
        channel("m2", "Alien (1979)", "Horror", ContentType.MOVIE),
        channel("m3", "Up (2009)", "Animation", ContentType.MOVIE),
        channel("m4", "US Movie (2001)", "US · Action", ContentType.MOVIE),
        channel("m5", "US Other (2003)", "US · Drama", ContentType.MOVIE),
        channel("s1", "Lost", "Drama", ContentType.SERIES),
        channel("s2", "US Show", "US · Comedy", ContentType.SERIES),
        channel("s3", "US Saga", "US · Drama", ContentType.SERIES)
    )

    /**
     * Compares the whole ordered list, so an extra row or a wrong order keeps it waiting.
     */
    private fun shows(vararg names: String) =
        waitUntil("list ${names.toList()}") { rowTexts(list, R.id.channel_name) == names.toList() }

    private fun openMovies() {
        activity = startMain(R.id.nav_movies)
        // The default order is ascending by name with "US…" before "Up". That matches comparing
        // characters by code, where capital S sorts ahead of small p.
        shows("Alien (1979)", "Heat (1995)", "US Movie (2001)", "US Other (2003)", "Up (2009)")
    }

    @Test
    fun moviesSearchAndSortDirection() {
        openMovies()
        activity.findViewById<TextView>(R.id.sort_direction).performClick()
        shows("Up (2009)", "US Other (2003)", "US Movie (2001)", "Heat (1995)", "Alien (1979)")

        activity.findViewById<EditText>(R.id.search_input).setText("Ali")
        shows("Alien (1979)")
        // The count follows the filtered list: one match gives "1 movies".
        waitUntil("count") { activity.findViewById<TextView>(R.id.channel_count_text).text == "1 movies" }
    }

    @Test
    fun moviesRatingSortPutsTheBestRatedFirst() {
        // Re-inserts m2 and m3 with ratings 7.5 and 8.2 before the screen opens.
        io { db.channelDao().insertChannels(listOf(rated("m2", "Alien (1979)", "Horror", 7.5f), rated("m3", "Up (2009)", "Animation", 8.2f))) }
        openMovies()
        activity.findViewById<TextView>(R.id.sort_rating).performClick()
        // Rated titles come first, highest first: Up at 8.2, then Alien at 7.5. The three unrated
        // titles follow in name order.
        shows("Up (2009)", "Alien (1979)", "Heat (1995)", "US Movie (2001)", "US Other (2003)")
    }

    private fun rated(id: String, name: String, category: String, rating: Float) =
        ChannelEntity.fromChannel(channel(id, name, category, ContentType.MOVIE), 1).copy(rating = rating)

    @Test
    fun filtersSurviveTheDetailScreenAndFavoritesKeepToTheirType() {
        // One favourite per type, so each tab's Favorite category must show only the favourite of
        // its own type.
        io { listOf("m1", "s1").forEach { db.favoriteDao().insertFavorite(FavoriteEntity(it)) } }
        val tabs = listOf(
            Triple(R.id.nav_movies, "Heat (1995)", arrayOf("Up (2009)", "US Other (2003)", "US Movie (2001)", "Heat (1995)", "Alien (1979)")),
            Triple(R.id.nav_series, "Lost", arrayOf("US Show", "US Saga", "Lost"))
        )
        // Each pass starts a fresh main activity on the tab, reverses the sort, visits and leaves
        // the detail page, and then opens the Favorite category.
        for ((tab, favorite, reversed) in tabs) {
            activity = startMain(tab)
            activity.findViewById<TextView>(R.id.sort_direction).performClick()
            shows(*reversed)
            // The view model outlives the view, so back from the detail screen the direction stays.
            clickRow(list, R.id.channel_name, favorite)
            // Pops the detail page at once so the list view is back before shows polls it.
            activity.supportFragmentManager.popBackStackImmediate()
            shows(*reversed)

            clickRow(categories, R.id.category_name, "Favorite")
            shows(favorite)
        }
    }

    @Test
    fun moviesGenreAndYearFilters() {
        openMovies()
        activity.findViewById<TextView>(R.id.filter_genre).performClick()
        val genres = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Picks the Action entry by its position in GENRE_FILTERS, so the test follows that list
        // if it is reordered. The positive button then applies the choice.
        genres.listView.performItemClick(null, MoviesViewModel.GENRE_FILTERS.indexOfFirst { it.first == "Action" }, 0)
        genres.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // US Movie passes because its "US · Action" category counts as Action.
        shows("Heat (1995)", "US Movie (2001)")

        activity.findViewById<TextView>(R.id.filter_year).performClick()
        val years = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Items: "All Years", then the years newest first: 2009, 2003, 2001, 1995, 1979.
        years.listView.performItemClick(null, 4, 0)
        settle()
        shows("Heat (1995)")
    }

    @Test
    fun moviesAllOfCountryListsThatCountry() {
        openMovies()
        // Tapping the country row opens it, and its "All US" entry lists every title in that
        // country.
        clickRow(categories, R.id.category_name, "► US")
        clickRow(categories, R.id.category_name, "All US")
        shows("US Movie (2001)", "US Other (2003)")
    }

    @Test
    fun seriesSearchAndAllOfCountry() {
        activity = startMain(R.id.nav_series)
        // Series also sort by name: Lost first, then US Saga before US Show.
        shows("Lost", "US Saga", "US Show")

        clickRow(categories, R.id.category_name, "► US")
        clickRow(categories, R.id.category_name, "All US")
        shows("US Saga", "US Show")

        activity.findViewById<EditText>(R.id.search_input).setText("Lo")
        shows("Lost")
    }
}
