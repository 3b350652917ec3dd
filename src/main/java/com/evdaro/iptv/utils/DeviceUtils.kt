package com.evdaro.iptv.utils

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest
import java.util.UUID

object DeviceUtils {

    /**
     * A MAC-style id ("02:XX:XX:XX:XX:XX", a locally administered address) made once from a hash of
     * ANDROID_ID (a random UUID if there is none), stored in PrefsManager.macAddress and returned
     * from there on every later call.
     */
    fun getDeviceIdentifier(context: Context): String {
        val prefs = PrefsManager.getInstance()
        prefs.macAddress?.takeIf { it.isNotEmpty() }?.let { return it }
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: UUID.randomUUID().toString()
        val hash = MessageDigest.getInstance("SHA-256").digest(androidId.toByteArray())
        val mac = "02:" + (0 until 5).joinToString(":") { "%02X".format(hash[it]) }
        prefs.macAddress = mac
        return mac
    }
}
