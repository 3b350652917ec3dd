package com.evdaro.iptv.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.ChannelEntity
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.models.StreamType
import com.evdaro.iptv.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigationrail.NavigationRailView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Shared steps of the screen tests: stored channels, MainActivity on a tab, and waiting for Room
 * and the main looper.
 */
object ScreenTestKit {

    val db: AppDatabase get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())

    fun channel(id: String, name: String, category: String, type: ContentType = ContentType.LIVE_TV, logo: String? = null) =
        Channel(id = id, name = name, url = "http://127.0.0.1:9/$id", logo = logo, category = category,
            contentType = type, streamType = StreamType.M3U)

    /** Empties the database (its singleton outlives each test) and stores the channels. */
    fun store(vararg channels: Channel) = io {
        db.clearAllTables()
        db.channelDao().insertChannels(channels.map { ChannelEntity.fromChannel(it, 1) })
    }

    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** MainActivity as the app starts it, then the given tab picked on the rail or the bottom bar. */
    fun startMain(tab: Int = R.id.nav_home): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        selectTab(activity, tab)
        return activity
    }

    fun selectTab(activity: MainActivity, tab: Int) {
        activity.findViewById<NavigationRailView>(R.id.nav_rail)?.selectedItemId = tab
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.selectedItemId = tab
        settle()
    }

    /** Runs the main looper (advancing its clock a little) until [check] holds; fails after 5 s. */
    fun waitUntil(what: String = "condition", check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (check()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lays the list out and returns the texts of the view [id] in its visible rows. */
    fun rowTexts(list: RecyclerView, id: Int): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /** Clicks the visible row whose view [id] shows [text]. */
    fun clickRow(list: RecyclerView, id: Int, text: String) {
        val i = rowTexts(list, id).indexOf(text)
        if (i < 0) throw AssertionError("no row '$text' in ${rowTexts(list, id)}")
        list.getChildAt(i).performClick()
        settle()
    }
}
