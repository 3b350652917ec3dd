/*
 * Groups four named buffer configurations, each a set of millisecond durations plus a display
 * label and description. fromName turns a stored constant name back into a preset and falls back
 * to DEFAULT.
 */
package com.evdaro.iptv.utils

/**
 * Buffer presets for pre-loading channels.
 * Higher buffer = slower start but more stable playback on slow/unstable connections.
 * Lower buffer = faster start but more risk of rebuffering.
 */
enum class BufferPreset(
    val label: String,
    val description: String,
    val minBufferMs: Int,
    val maxBufferMs: Int,
    val playbackMs: Int,
    val rebufferMs: Int,
    val backBufferMs: Int
) {
    /**
     * In every preset playbackMs < rebufferMs < minBufferMs < maxBufferMs; for example, LOW has
     * 1000 < 2000 < 5000 < 30000.
     */
    LOW(
        label = "Low (Fast Start)",
        description = "Minimal buffering, fast channel start. Best for fast/stable connections.",
        minBufferMs = 5000,
        maxBufferMs = 30000,
        playbackMs = 1000,
        rebufferMs = 2000,
        backBufferMs = 10000
    ),
    DEFAULT(
        label = "Default (Balanced)",
        description = "Balanced between start time and stability. Recommended for most users.",
        minBufferMs = 15000,
        maxBufferMs = 60000,
        playbackMs = 2500,
        rebufferMs = 5000,
        backBufferMs = 30000
    ),
    HIGH(
        label = "High (Stable)",
        description = "Larger buffer for unstable or slow connections. Longer initial load.",
        minBufferMs = 30000,
        maxBufferMs = 120000,
        playbackMs = 5000,
        rebufferMs = 8000,
        backBufferMs = 60000
    ),
    MAX(
        label = "Maximum (Anti-Freeze)",
        description = "Maximum buffer for very slow connections. Slowest start, most stable.",
        minBufferMs = 60000,
        maxBufferMs = 180000,
        playbackMs = 8000,
        rebufferMs = 12000,
        backBufferMs = 90000
    );

    companion object {
        /**
         * The match is exact and case-sensitive on the constant name, so null, "high" or an
         * unknown string all return DEFAULT.
         */
        fun fromName(name: String?): BufferPreset {
            return entries.find { it.name == name } ?: DEFAULT
        }
    }
}
