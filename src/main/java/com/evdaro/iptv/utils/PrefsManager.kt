/*
 * Stores the app's device registration, subscription state, playlist download time and per-profile
 * playback and display settings in one SharedPreferences file, reached through one lazily created
 * shared instance. Each property reads the file on every get and writes with apply(), so the next
 * read sees a new value at once while the disk write happens later. The derived checks combine the
 * stored values on each call instead of caching a result. Per-profile entries use keys made of a
 * prefix plus a profile id.
 */
package com.evdaro.iptv.utils

import android.content.Context
import android.content.SharedPreferences
import com.evdaro.iptv.EvdaroApp

class PrefsManager private constructor() {

    /**
     * Every accessor reads and writes this one file, so EvdaroApp.instance must already be set when
     * getInstance first runs.
     */
    private val prefs: SharedPreferences =
        EvdaroApp.instance.getSharedPreferences("evdaro_iptv_prefs", Context.MODE_PRIVATE)

    companion object {
        @Volatile private var instance: PrefsManager? = null
        fun getInstance(): PrefsManager {
            // Double-checked locking: the first read skips the lock once the instance exists, and
            // the second check inside the lock stops two threads that both saw null from each
            // building an instance; @Volatile makes the assigned instance visible to other
            // threads.
            return instance ?: synchronized(this) {
                instance ?: PrefsManager().also { instance = it }
            }
        }

        private const val PREF_ACTIVE_PROFILE_ID = "active_profile_id"
        // These two prefixes never produce the same key, because the id appended is an Int, so a
        // key such as last_channel_url_3 never equals last_channel_ followed by a number.
        private const val PREF_LAST_CHANNEL_PREFIX = "last_channel_"
        private const val PREF_LAST_CHANNEL_URL_PREFIX = "last_channel_url_"
        private const val PREF_THEME_ACCENT = "theme_accent_color"
        private const val PREF_SLEEP_TIMER_MINUTES = "sleep_timer_minutes"
    }

    var macAddress: String?
        get() = prefs.getString("mac_address", null)
        set(value) = prefs.edit().putString("mac_address", value).apply()

    var deviceId: Int
        get() = prefs.getInt("device_id", 0)
        set(value) = prefs.edit().putInt("device_id", value).apply()

    var isActive: Boolean
        get() = prefs.getBoolean("is_active", false)
        set(value) = prefs.edit().putBoolean("is_active", value).apply()

    var subscriptionType: String?
        get() = prefs.getString("subscription_type", null)
        set(value) = prefs.edit().putString("subscription_type", value).apply()

    var trialExpiresAt: String?
        get() = prefs.getString("trial_expires_at", null)
        set(value) = prefs.edit().putString("trial_expires_at", value).apply()

    var lastCheck: Long
        get() = prefs.getLong("last_check", 0L)
        set(value) = prefs.edit().putLong("last_check", value).apply()

    var playlistUrl: String?
        get() = prefs.getString("playlist_url", null)
        set(value) = prefs.edit().putString("playlist_url", value).apply()

    /**
     * Removes every key in the file, including registration and the active profile, so
     * isDeviceRegistered then reads false and activeProfileId reads 0.
     */
    fun clearAll() {
        prefs.edit().clear().apply()
    }

    var lastPlaylistDownload: Long
    get() = prefs.getLong("last_playlist_download", 0L)
    set(value) = prefs.edit().putLong("last_playlist_download", value).apply()

    /**
     * A stored 0 means no download was ever recorded, so the result is true. Otherwise, with
     * last=1000 and now=5000, 4000 ms have passed, and the result is true only if the cooldown is
     * at most 4000.
     */
    fun shouldDownloadPlaylist(): Boolean {
    val lastDownload = lastPlaylistDownload
    if (lastDownload == 0L) return true
    val now = System.currentTimeMillis()
    return (now - lastDownload) >= Constants.PLAYLIST_DOWNLOAD_COOLDOWN
}

    /**
     * True only when the stored type is exactly "trial" (case-sensitive) and is_active is false or
     * unset.
     */
    val isTrialExpired: Boolean
        get() = subscriptionType == "trial" && isActive != true

    /**
     * Both unset defaults fail this check: a null MAC and a device id of 0.
     */
    val isDeviceRegistered: Boolean
        get() = !macAddress.isNullOrEmpty() && deviceId > 0

    // ========== Perfil Ativo ==========
    var activeProfileId: Int
        get() = prefs.getInt(PREF_ACTIVE_PROFILE_ID, 0)
        set(value) = prefs.edit().putInt(PREF_ACTIVE_PROFILE_ID, value).apply()

    // ========== Preferências por Perfil ==========
    // Chaves dinâmicas: last_channel_{profileId}
    fun getLastPlayedChannel(profileId: Int = activeProfileId): String? =
        prefs.getString("${PREF_LAST_CHANNEL_PREFIX}$profileId", null)

    /**
     * profileId defaults to activeProfileId, read at call time, which is 0 if no profile was ever
     * stored.
     */
    fun setLastPlayedChannel(channelId: String, profileId: Int = activeProfileId) =
        prefs.edit().putString("${PREF_LAST_CHANNEL_PREFIX}$profileId", channelId).apply()

    fun getLastPlayedChannelUrl(profileId: Int = activeProfileId): String? =
        prefs.getString("${PREF_LAST_CHANNEL_URL_PREFIX}$profileId", null)

    fun setLastPlayedChannelUrl(channelUrl: String, profileId: Int = activeProfileId) =
        prefs.edit().putString("${PREF_LAST_CHANNEL_URL_PREFIX}$profileId", channelUrl).apply()

    // ========== Tema Personalizável ==========
    var themeAccentColor: String
        get() = prefs.getString(PREF_THEME_ACCENT, "#2563EB") ?: "#2563EB"
        set(value) = prefs.edit().putString(PREF_THEME_ACCENT, value).apply()

    // ========== Sleep Timer ==========
    var lastSleepTimerMinutes: Int
        get() = prefs.getInt(PREF_SLEEP_TIMER_MINUTES, 0)
        set(value) = prefs.edit().putInt(PREF_SLEEP_TIMER_MINUTES, value).apply()

    // ========== Buffer Config ==========
    var bufferPresetName: String
        get() = prefs.getString("buffer_preset", "DEFAULT") ?: "DEFAULT"
        set(value) = prefs.edit().putString("buffer_preset", value).apply()

    /**
     * Built again on each read from the stored name, which is "DEFAULT" when unset.
     */
    val bufferPreset: BufferPreset
        get() = BufferPreset.fromName(bufferPresetName)

    // ========== Decoder Config ==========
    var decoderModeName: String
        get() = prefs.getString("decoder_mode", "AUTO") ?: "AUTO"
        set(value) = prefs.edit().putString("decoder_mode", value).apply()

    /**
     * Built again on each read from the stored name, which is "AUTO" when unset.
     */
    val decoderMode: DecoderMode
        get() = DecoderMode.fromName(decoderModeName)
}
