/*
 * Checks the My List screen over four stored channels, three of them favourites. The All view
 * lists every favourite, the Movies and Live tabs narrow it by content type, and the title counts
 * the entries shown. A tap on a live entry must start PlayerActivity, which is read back through
 * Robolectric's record of started activities.
 */
package com.evdaro.iptv.ui.mylist

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.entities.FavoriteEntity
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.ui.ScreenTestKit.channel
import com.evdaro.iptv.ui.ScreenTestKit.db
import com.evdaro.iptv.ui.ScreenTestKit.io
import com.evdaro.iptv.ui.ScreenTestKit.rowTexts
import com.evdaro.iptv.ui.ScreenTestKit.startMain
import com.evdaro.iptv.ui.ScreenTestKit.store
import com.evdaro.iptv.ui.ScreenTestKit.waitUntil
import com.evdaro.iptv.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyListTest {

    @Test
    fun tabsFilterFavouritesByTypeAndLiveTapPlays() {
        store(
            channel("l1", "CNN", "News"),
            channel("l2", "ESPN", "Sports"),
            channel("m1", "Heat (1995)", "Action", ContentType.MOVIE),
            channel("s1", "Lost", "Drama", ContentType.SERIES)
        )
        // ESPN is left out, so the grid must list favourites only and not every stored channel.
        io { listOf("l1", "m1", "s1").forEach { db.favoriteDao().insertFavorite(FavoriteEntity(it)) } }
        val activity = startMain(R.id.nav_mylist)
        val grid = activity.findViewById<RecyclerView>(R.id.mylist_recycler)
        val title = activity.findViewById<TextView>(R.id.mylist_title)
        waitUntil("all favourites") { rowTexts(grid, R.id.grid_channel_name) == listOf("CNN", "Heat (1995)", "Lost") }
        // The count in the title follows the shown entries: three favourites give "My List (3)".
        assertEquals("My List (3)", title.text.toString())

        activity.findViewById<TextView>(R.id.tab_movies).performClick()
        waitUntil("movies only") { rowTexts(grid, R.id.grid_channel_name) == listOf("Heat (1995)") }
        assertEquals("My List (1)", title.text.toString())

        activity.findViewById<TextView>(R.id.tab_live).performClick()
        waitUntil("live only") { rowTexts(grid, R.id.grid_channel_name) == listOf("CNN") }
        // CNN is the only row left, so child 0 is its grid cell.
        grid.getChildAt(0).performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
