/*
 * Tests the Live TV tab of MainActivity over seven stored channels: plain categories,
 * country-prefixed ones that group under US or UK, and one adult category. setUp locks adult
 * content and waits until all seven channels and the category rows show. The tests then pick
 * categories with clickRow, type into the search fields and check the rows, the count text and the
 * started activity. The lock is set again after each test, so a PIN unlock can't carry into the
 * next one.
 */
package com.evdaro.iptv.ui.livetv

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.ui.ScreenTestKit.channel
import com.evdaro.iptv.ui.ScreenTestKit.clickRow
import com.evdaro.iptv.ui.ScreenTestKit.db
import com.evdaro.iptv.ui.ScreenTestKit.io
import com.evdaro.iptv.ui.ScreenTestKit.rowTexts
import com.evdaro.iptv.ui.ScreenTestKit.settle
import com.evdaro.iptv.ui.ScreenTestKit.startMain
import com.evdaro.iptv.ui.ScreenTestKit.store
import com.evdaro.iptv.ui.ScreenTestKit.waitUntil
import com.evdaro.iptv.ui.main.MainActivity
import com.evdaro.iptv.ui.player.PlayerActivity
import com.evdaro.iptv.utils.AdultContentManager
import com.evdaro.iptv.utils.DeviceKeyGenerator
import com.evdaro.iptv.utils.PrefsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LiveTVFragmentTest {

    private lateinit var activity: MainActivity
    private lateinit var categories: RecyclerView
    private lateinit var channels: RecyclerView

    @Before
    fun setUp() {
        AdultContentManager.lock()
        store(
            channel("n1", "CNN", "News"),
            channel("n2", "BBC News", "News"),
            channel("s1", "ESPN", "Sports"),
            channel("us1", "US Fox", "US · News"),
            channel("us2", "US ABC", "US · Drama"),
            channel("uk1", "UK Sky", "UK · News"),
            channel("a1", "Hot Channel", "Adult XXX")
        )
        activity = startMain(R.id.nav_livetv)
        categories = activity.findViewById(R.id.category_recycler)
        channels = activity.findViewById(R.id.channels_recycler)
        // The All list also shows the adult channel while locked, so 7 counts every stored row.
        waitUntil("all channels") { shownChannels().size == 7 && rowTexts(categories, R.id.category_name).isNotEmpty() }
    }

    @After
    fun tearDown() = AdultContentManager.lock()

    private fun shownChannels() = rowTexts(channels, R.id.channel_name)

    /**
     * Waits for an exact list, so order and any missing or extra row all matter.
     */
    private fun showsOnly(vararg names: String) =
        waitUntil("channels ${names.toList()}") { shownChannels() == names.toList() }

    @Test
    fun pickedCategoryListsItsChannelsAndTapPlaysLive() {
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is LiveTVFragment)
        assertEquals("7 channels", activity.findViewById<TextView>(R.id.channel_count_text).text.toString())

        clickRow(categories, R.id.category_name, "Sports")
        showsOnly("ESPN")
        assertEquals("1 channels", activity.findViewById<TextView>(R.id.channel_count_text).text.toString())
        // The count and the row number follow the filtered list, so ESPN is number 1.
        assertEquals(listOf("1"), rowTexts(channels, R.id.channel_number))

        channels.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals("s1", started.getParcelableExtra("channel", Channel::class.java)?.id)
        assertTrue(started.getBooleanExtra("is_live", false))
    }

    @Test
    fun countryGroupDrillsDownAndAllOfCountryListsThePrefix() {
        val top = rowTexts(categories, R.id.category_name)
        // Country prefixes collapse into ► entries beside the plain categories and the All and
        // Favorite rows.
        assertTrue(top.toString(), top.containsAll(listOf("All", "Favorite", "► UK", "► US", "News", "Sports")))

        clickRow(categories, R.id.category_name, "► US")
        // Inside a country, the rows are a way back, an All row for the country, and its
        // categories with the prefix removed.
        assertEquals(listOf("← All Categories", "All US", "Drama", "News"), rowTexts(categories, R.id.category_name))

        clickRow(categories, R.id.category_name, "All US")
        // All US lists every channel whose category starts with US.
        showsOnly("US ABC", "US Fox")

        clickRow(categories, R.id.category_name, "← All Categories")
        assertTrue(rowTexts(categories, R.id.category_name).contains("► UK"))
        waitUntil("all channels again") { shownChannels().size == 7 }
    }

    @Test
    fun adultCategoryOpensOnlyWithThePin() {
        val rows = rowTexts(categories, R.id.category_name)
        // The adult category sits below the separator, at the bottom.
        assertEquals(listOf("🔒 Adult", "🔒 Adult XXX"), rows.takeLast(2))

        // Tapping a locked category opens the PIN dialog instead of filtering the list.
        clickRow(categories, R.id.category_name, "🔒 Adult XXX")
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.pin_input).setText("wrong")
        dialog.findViewById<View>(R.id.btn_unlock).performClick()
        settle()
        // A wrong PIN keeps the dialog open, shows the error and leaves all seven channels listed.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.pin_error).visibility)
        assertEquals(7, shownChannels().size)

        // The right PIN is the device key of the MAC-style id that the app stored in PrefsManager.
        val pin = DeviceKeyGenerator.generateDeviceKey(PrefsManager.getInstance().macAddress ?: "")
        dialog.findViewById<EditText>(R.id.pin_input).setText(pin)
        dialog.findViewById<View>(R.id.btn_unlock).performClick()
        assertFalse(dialog.isShowing)
        // The right PIN closes the dialog and opens the category, so only its channel remains.
        showsOnly("Hot Channel")
    }

    @Test
    fun searchOverridesCategoryAndCategorySearchFiltersRows() {
        clickRow(categories, R.id.category_name, "Sports")
        showsOnly("ESPN")

        activity.findViewById<EditText>(R.id.search_input).setText("BBC")
        // Search text overrides the picked Sports category, so BBC News is found in News.
        showsOnly("BBC News")

        activity.findViewById<EditText>(R.id.search_input).setText("zzz")
        // A search with no match shows the empty text and a zero count.
        waitUntil("empty text") { activity.findViewById<View>(R.id.empty_text).visibility == View.VISIBLE }
        assertEquals("0 channels", activity.findViewById<TextView>(R.id.channel_count_text).text.toString())

        activity.findViewById<EditText>(R.id.search_category).setText("spo")
        // The category search filters the category rows themselves, and lowercase "spo" still
        // matches Sports.
        assertEquals(listOf("Sports"), rowTexts(categories, R.id.category_name))
    }

    @Test
    fun starTogglesTheFavourite() {
        val cnnRow = channels.getChildAt(shownChannels().indexOf("CNN"))
        cnnRow.findViewById<View>(R.id.favorite_icon).performClick()
        // The star tap stores the favourite asynchronously, so the test polls the dao for n1.
        waitUntil("CNN stored as favourite") { io { db.favoriteDao().isFavorite("n1") } }

        clickRow(categories, R.id.category_name, "Favorite")
        showsOnly("CNN")
    }
}
