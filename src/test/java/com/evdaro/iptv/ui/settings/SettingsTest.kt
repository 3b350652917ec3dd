/*
 * Checks the settings screen by tapping SettingsFragment's rows. The buffer, decoder and theme
 * rows open single-choice dialogs whose picks are read back from PrefsManager and ThemeManager.
 * The stats, keys and about rows each push a page, popped again before the next tap. Clear data
 * resets PrefsManager and restarts the app from SplashActivity in a new task. Each tap idles the
 * main looper so click handlers and dialogs finish before the next check.
 */
package com.evdaro.iptv.ui.settings

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.evdaro.iptv.FlowTestKit.freshDevice
import com.evdaro.iptv.R
import com.evdaro.iptv.ui.main.MainActivity
import com.evdaro.iptv.ui.splash.SplashActivity
import com.evdaro.iptv.ui.stats.ViewingStatsFragment
import com.evdaro.iptv.utils.BufferPreset
import com.evdaro.iptv.utils.DecoderMode
import com.evdaro.iptv.utils.PrefsManager
import com.evdaro.iptv.utils.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * SettingsFragment in MainActivity's container, as the settings tab loads it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Drops the singletons around each test, so every test sees default settings.
     */
    @get:Rule
    val fresh = freshDevice()

    private lateinit var activity: MainActivity
    /**
     * Fetched on each use, because the rule drops the PrefsManager instance between tests.
     */
    private val prefs get() = PrefsManager.getInstance()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow puts SettingsFragment in place at once, so its rows can be found right away.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SettingsFragment()).commitNow()
    }

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps a row and picks [index] in the single-choice dialog it opens; returns the checked row before. */
    private fun choose(row: Int, index: Int): Int {
        // The checked position is read before the click, so it reports the saved choice, not the
        // new one.
        tap(row)
        val list = ShadowAlertDialog.getLatestAlertDialog().listView
        val checked = list.checkedItemPosition
        // performItemClick goes through the list's item listener, as a tap would.
        list.performItemClick(null, index, index.toLong())
        return checked
    }

    /**
     * Runs pending transactions so the new page is in the container, records it, then pops back so
     * the next row is on screen.
     */
    private fun openedPage(row: Int): Any? {
        tap(row)
        activity.supportFragmentManager.executePendingTransactions()
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        activity.supportFragmentManager.popBackStackImmediate()
        return page
    }

    @Test
    fun bufferDecoderAndThemeChoicesAreSaved() {
        val buffer = BufferPreset.entries.last()
        // The test assumes the dialog lists presets in enum order, so an entry's index picks it.
        choose(R.id.settings_buffer_row, BufferPreset.entries.indexOf(buffer))
        assertEquals(buffer.name, prefs.bufferPresetName)

        val decoder = DecoderMode.entries.last()
        choose(R.id.settings_decoder_row, DecoderMode.entries.indexOf(decoder))
        assertEquals(decoder.name, prefs.decoderModeName)

        val theme = ThemeManager.getInstance(activity)
        // On a fresh device preset 0 is checked. Picking 2 stores PRESETS[2].hex as the accent and
        // 2 as the selected index.
        val checkedBefore = choose(R.id.settings_theme_btn, 2)
        assertEquals(0, checkedBefore)
        assertEquals(ThemeManager.PRESETS[2].hex, theme.getAccentColorHex())
        assertEquals(2, theme.getSelectedPresetIndex())
    }

    @Test
    fun statsKeysAndAboutOpenAndClearDataRestartsFromSplash() {
        assertTrue(openedPage(R.id.settings_stats_btn) is ViewingStatsFragment)
        assertTrue(openedPage(R.id.settings_keys_btn) is KeyReferenceFragment)
        assertTrue(openedPage(R.id.settings_about_btn) is AboutFragment)
        // After the three pops, settings is back in the container.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragment)

        // No browser here: About's website link opens nothing and does not fail.
        tap(R.id.settings_about_btn)
        // With this on, startActivity throws for an intent nothing can resolve, so this tap passes
        // only if the app handles that failure.
        shadowOf(activity.application).checkActivities(true)
        tap(R.id.about_website)
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.supportFragmentManager.popBackStackImmediate()

        // Set first, so the reset done by clearing is visible.
        prefs.isActive = true
        tap(R.id.settings_clear_btn)
        // Confirms the clear-data dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(prefs.isActive)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The restart goes to Splash with exactly NEW_TASK and CLEAR_TASK, dropping the old task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
    }
}
