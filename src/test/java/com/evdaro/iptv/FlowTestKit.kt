package com.evdaro.iptv

import android.os.Looper
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.utils.PrefsManager
import com.evdaro.iptv.utils.ThemeManager
import java.time.Duration
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/**
 * Helpers of the startup, profile, reminder and settings tests.
 */
object FlowTestKit {

    /**
     * The app keeps process-wide singletons while Robolectric gives every test a new application and
     * data directory, so each test drops them to start from a fresh device.
     */
    fun resetSingletons() {
        for (type in listOf(AppDatabase::class.java, PrefsManager::class.java, ThemeManager::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** A rule that drops them before and after each test, so no state reaches the next one. */
    fun freshDevice(): TestRule = object : ExternalResource() {
        override fun before() = resetSingletons()
        override fun after() = resetSingletons()
    }

    /**
     * Runs the main looper, moving fake time on for the app's delays, and gives database and network
     * threads real time, until [done] holds.
     */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
