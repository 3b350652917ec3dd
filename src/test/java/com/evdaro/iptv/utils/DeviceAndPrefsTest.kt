package com.evdaro.iptv.utils

import com.evdaro.iptv.FlowTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceAndPrefsTest {

    @Before
    fun setUp() = FlowTestKit.resetSingletons()

    @Test
    fun deviceKeyIsStableAndFiveDigits() {
        val key = DeviceKeyGenerator.generateDeviceKey("02:AA:BB:CC:DD:EE")
        assertTrue(key, key.matches(Regex("\\d{5}")))
        assertEquals(key, DeviceKeyGenerator.generateDeviceKey("02:AA:BB:CC:DD:EE"))
        assertNotEquals(key, DeviceKeyGenerator.generateDeviceKey("02:AA:BB:CC:DD:EF"))
    }

    @Test
    fun deviceIdentifierIsStoredAndStable() {
        val mac = DeviceUtils.getDeviceIdentifier(RuntimeEnvironment.getApplication())
        assertTrue(mac, mac.matches(Regex("02(:[0-9A-F]{2}){5}")))
        assertEquals(mac, PrefsManager.getInstance().macAddress)
        assertEquals(mac, DeviceUtils.getDeviceIdentifier(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun playlistIsDownloadedFirstAndAfterThreeHours() {
        val prefs = PrefsManager.getInstance()
        assertTrue(prefs.shouldDownloadPlaylist())
        prefs.lastPlaylistDownload = System.currentTimeMillis() - 60_000
        assertFalse(prefs.shouldDownloadPlaylist())
        prefs.lastPlaylistDownload = System.currentTimeMillis() - 3 * 3_600_000L - 1
        assertTrue(prefs.shouldDownloadPlaylist())
    }
}
