/*
 * Drives MainActivity under Robolectric to check that both navigation layouts reach every page:
 * the landscape rail, and the portrait bottom bar together with a long-press options sheet for
 * Settings. Each test starts the activity, selects tabs through the kit's selectTab and compares
 * the class of the fragment in fragment_container with the expected class. Two tests switch
 * qualifiers and call configurationChange, then settle. They check that the chosen page and the
 * highlighted tab carry across a turn of the screen.
 */
package com.evdaro.iptv.ui.main

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.evdaro.iptv.R
import com.evdaro.iptv.ui.ScreenTestKit.selectTab
import com.evdaro.iptv.ui.ScreenTestKit.settle
import com.evdaro.iptv.ui.ScreenTestKit.startMain
import com.google.android.material.navigationrail.NavigationRailView
import com.evdaro.iptv.ui.ScreenTestKit.store
import com.evdaro.iptv.ui.home.HomeFragment
import com.evdaro.iptv.ui.livetv.LiveTVFragment
import com.evdaro.iptv.ui.movies.MoviesFragment
import com.evdaro.iptv.ui.mylist.MyListFragment
import com.evdaro.iptv.ui.series.SeriesFragment
import com.evdaro.iptv.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainNavigationTest {

    /**
     * Pairs each navigation item id with the page it must show, in menu order. The portrait test
     * takes only the first five, because there Settings is reached through the options sheet
     * instead of a bar item.
     */
    private val tabs = listOf(
        R.id.nav_home to HomeFragment::class.java,
        R.id.nav_livetv to LiveTVFragment::class.java,
        R.id.nav_movies to MoviesFragment::class.java,
        R.id.nav_series to SeriesFragment::class.java,
        R.id.nav_mylist to MyListFragment::class.java,
        R.id.nav_settings to SettingsFragment::class.java
    )

    @Before
    fun setUp() = store()

    /**
     * Null when the container holds no fragment, so a failed navigation shows up as an assertion
     * mismatch and not as an exception.
     */
    private fun shown(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.javaClass

    @Test
    @Config(qualifiers = "land")
    fun landscapeRailOpensEveryTab() {
        val activity = startMain()
        // The landscape layout must carry the rail and no bottom bar.
        assertNotNull(activity.findViewById(R.id.nav_rail))
        assertNull(activity.findViewById(R.id.bottom_navigation))
        for ((id, fragment) in tabs) {
            selectTab(activity, id)
            assertEquals(fragment, shown(activity))
        }
    }

    @Test
    @Config(qualifiers = "land")
    fun settingsOpenOnTheRailStaysOpenWhenTurnedToPortrait() {
        // Built here and not through startMain because the controller is needed for
        // configurationChange.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        selectTab(activity, R.id.nav_settings)

        // Qualifiers must change before configurationChange so that the new layout resolves to the
        // portrait resources.
        RuntimeEnvironment.setQualifiers("port")
        controller.configurationChange()
        settle()

        assertNotNull(activity.findViewById(R.id.bottom_navigation))
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(page is SettingsFragment)
        // The page's view must hang under the container of the current layout, not under one left
        // over from the landscape layout.
        assertSame(activity.findViewById(R.id.fragment_container), page!!.requireView().parent)
    }

    @Test
    fun portraitBottomBarOpensTabsAndLongPressShowsTheSheet() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertNull(activity.findViewById(R.id.nav_rail))
        assertEquals(HomeFragment::class.java, shown(activity))
        for ((id, fragment) in tabs.take(5)) {
            selectTab(activity, id)
            assertEquals(fragment, shown(activity))
        }

        // Held for 500 ms, a nav item opens the options sheet; its Settings row is the bottom
        // bar's way to Settings.
        val bar = activity.findViewById<ViewGroup>(R.id.bottom_navigation)
        // The bar's first ViewGroup child holds the item views; its first child is the first nav
        // item.
        val item = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<ViewGroup>().first().getChildAt(0)
        val now = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the press stays held. Idling the main
        // looper for 600 ms passes the 500 ms long-press delay.
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The cast fails if no sheet was added under OptionsBottomSheet.TAG, which ends the test
        // at this line.
        val sheet = activity.supportFragmentManager.findFragmentByTag(OptionsBottomSheet.TAG) as OptionsBottomSheet
        sheet.requireView().findViewById<View>(R.id.option_settings).performClick()
        settle()
        assertEquals(SettingsFragment::class.java, shown(activity))

        // Settings is the stored tab: turned to landscape, the rail highlights and keeps it.
        RuntimeEnvironment.setQualifiers("land")
        controller.configurationChange()
        settle()
        assertEquals(R.id.nav_settings, activity.findViewById<NavigationRailView>(R.id.nav_rail).selectedItemId)
        assertEquals(SettingsFragment::class.java, shown(activity))
    }
}
