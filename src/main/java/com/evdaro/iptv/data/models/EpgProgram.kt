package com.evdaro.iptv.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Electronic Program Guide (EPG) model
 * Represents a TV program with timing and metadata
 */
@Parcelize
data class EpgProgram(
    val id: String,
    val channelId: String,
    val title: String,
    val description: String? = null,
    val start: Long,        // Unix timestamp (seconds)
    val stop: Long,         // Unix timestamp (seconds)
    val icon: String? = null
) : Parcelable {
    
    /**
     * Check if program is currently airing
     */
    fun isNowPlaying(): Boolean {
        // Divide by 1000 because start and stop are in seconds, not milliseconds.
        val now = System.currentTimeMillis() / 1000
        // The range includes both ends, so at the exact second one program stops and the next
        // starts, both count as playing.
        return now in start..stop
    }
    
    /**
     * Get progress percentage (0-1) of program
     */
    fun getProgress(): Float {
        val now = System.currentTimeMillis() / 1000
        val total = (stop - start).toFloat()
        val elapsed = (now - start).toFloat()
        // If stop is not after start, this returns 0 instead of dividing by zero. For example,
        // start 100, stop 200 and now 150 gives 0.5, and the result is clamped to 0 before start
        // and to 1 after stop.
        return if (total > 0) (elapsed / total).coerceIn(0f, 1f) else 0f
    }
}
