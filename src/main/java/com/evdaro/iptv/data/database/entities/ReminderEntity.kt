/*
 * Room entity for programme reminders. The unique index lets only one row exist per channelId and
 * startTimeMs pair, so a duplicate insert conflicts regardless of profileId. reminderTimeMs has
 * its own index for lookups by due time.
 */
package com.evdaro.iptv.data.database.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "reminders",
    indices = [
        Index(value = ["channelId", "startTimeMs"], unique = true),
        Index(value = ["reminderTimeMs"])
    ]
)
data class ReminderEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val profileId: Int = 0,
    val channelId: String,
    val channelName: String,
    val channelLogo: String? = null,
    val programTitle: String,
    val programDescription: String? = null,
    val startTimeMs: Long,
    val endTimeMs: Long = 0,
    val reminderTimeMs: Long,
    val notified: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * Compares against the device clock at call time, so the result changes as time passes.
     */
    fun isUpcoming(): Boolean = !notified && startTimeMs > System.currentTimeMillis()
    fun isNowPlaying(): Boolean {
        val now = System.currentTimeMillis()
        // Both ends are inclusive. With the default endTimeMs of 0, this is false for any current
        // time.
        return startTimeMs <= now && endTimeMs >= now
    }

    companion object {
        /**
         * 2 × 60 × 1000 = 120000 ms, which is two minutes.
         */
        const val REMINDER_OFFSET_MS = 2 * 60 * 1000L
    }
}
