/*
 * Holds shared compile-time values: the API base and endpoint paths, network timeouts,
 * SharedPreferences file and key names, subscription type strings, intent extra keys, user
 * messages, UI numbers and a request code. None of these values changes at run time.
 */
package com.evdaro.iptv.utils

object Constants {
    // API Configuration
    const val API_BASE_URL = "https://iptv-service.example/api/"
    /**
     * The endpoints carry no leading slash, so combined with API_BASE_URL, which ends in a slash,
     * they resolve beneath its api path segment.
     */
    const val ENDPOINT_DEVICE_REGISTER = "device/register"
    const val ENDPOINT_DEVICE_CHECK = "device/check"
    const val ENDPOINT_DEVICE_INFO = "device/info"
    const val ENDPOINT_PLAYLISTS_LIST = "playlists/list"
    const val ENDPOINT_PLAYLISTS_ADD = "playlists/add"
    const val ENDPOINT_CONFIG = "config"
    
    // Network Timeouts
    const val NETWORK_TIMEOUT = 15L
    const val READ_TIMEOUT = 15L
    const val WRITE_TIMEOUT = 15L
    
    // SharedPreferences Keys
    const val PREFS_NAME = "evdaro_iptv_prefs"
    /**
     * These strings are the stored keys themselves; renaming one leaves any value saved under the
     * old key unreachable.
     */
    const val PREF_MAC_ADDRESS = "mac_address"
    const val PREF_DEVICE_ID = "device_id"
    const val PREF_SUBSCRIPTION_TYPE = "subscription_type"
    const val PREF_TRIAL_EXPIRES_AT = "trial_expires_at"
    const val PREF_IS_ACTIVE = "is_active"
    const val PREF_PLAYLIST_URL = "playlist_url"
    const val PREF_LAST_CHECK = "last_check"
    
    // Subscription Types
    const val SUBSCRIPTION_TRIAL = "trial"
    const val SUBSCRIPTION_YEARLY = "yearly"
    const val SUBSCRIPTION_LIFETIME = "lifetime"
    
    // Intent Extras
    const val EXTRA_CHANNEL_URL = "extra_channel_url"
    const val EXTRA_CHANNEL_NAME = "extra_channel_name"
    const val EXTRA_CHANNEL = "extra_channel"
    
    // Error Messages
    const val ERROR_NO_INTERNET = "Geen internetverbinding"
    const val ERROR_DEVICE_INACTIVE = "Device niet actief"
    const val ERROR_TRIAL_EXPIRED = "Trial verlopen"
    const val ERROR_MAC_NOT_FOUND = "MAC adres niet gevonden"
    const val ERROR_NO_PLAYLISTS = "Geen playlists gevonden"
    const val ERROR_GENERIC = "Er ging iets mis, probeer opnieuw"
    
    // UI
    const val CHANNEL_GRID_SPAN_COUNT = 2
    const val SPLASH_DELAY = 2000L
    
    // Request Codes
    const val REQUEST_CODE_PLAYER = 1001
    
    // Buffer / Decoder preferences
    const val PREF_DECODER_MODE = "decoder_mode"
    const val PREF_BUFFER_PRESET = "buffer_preset"
    
    // Playlist download cooldown
    const val PLAYLIST_DOWNLOAD_COOLDOWN = 3 * 60 * 60 * 1000L
    /**
     * Preference key under which the time of the last playlist download is stored for comparison
     * with the cooldown.
     */
    const val PREF_LAST_PLAYLIST_DOWNLOAD = "last_playlist_download"
}
