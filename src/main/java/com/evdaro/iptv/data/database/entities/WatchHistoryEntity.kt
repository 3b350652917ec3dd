/*
 * Room entity for viewing sessions, indexed by profile plus channel and by profile plus start
 * time. startViewing builds the row when a session begins, leaving endedAt and durationSeconds at
 * 0 and stamping local day and hour from the start time. The helper methods derive their values
 * only from the stored durationSeconds, so they return 0 or false until that field is filled in.
 */
package com.evdaro.iptv.data.database.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Calendar

@Entity(
    tableName = "watch_history",
    indices = [
        Index(value = ["profileId", "channelId"]),
        Index(value = ["profileId", "startedAt"])
    ]
)
data class WatchHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val profileId: Int = 0,
    val channelId: String,
    val channelName: String,
    val channelLogo: String? = null,
    val category: String,
    val contentType: String,
    val startedAt: Long,
    val endedAt: Long = 0,
    val durationSeconds: Int = 0,
    val dayOfWeek: Int = 0,
    val hourOfDay: Int = 0
) {
    /**
     * Integer division truncates, so 89 seconds gives 1 and 59 seconds gives 0.
     */
    fun durationMinutes(): Int = durationSeconds / 60
    /**
     * The boundary is inclusive: exactly 30 seconds counts as meaningful, and 29 seconds does not.
     */
    fun isMeaningfulSession(): Boolean = durationSeconds >= 30

    companion object {
        fun startViewing(
            channelId: String,
            channelName: String,
            channelLogo: String?,
            category: String,
            contentType: String,
            profileId: Int = 0
        ): WatchHistoryEntity {
            // The clock is read once so that startedAt, dayOfWeek and hourOfDay all describe the
            // same instant.
            val now = System.currentTimeMillis()
            // Calendar.getInstance uses the default time zone. That makes dayOfWeek follow
            // Calendar's numbering (1 = Sunday through 7 = Saturday) and hourOfDay a local value
            // from 0 to 23.
            val cal = Calendar.getInstance().apply { timeInMillis = now }
            return WatchHistoryEntity(
                profileId = profileId,
                channelId = channelId,
                channelName = channelName,
                channelLogo = channelLogo,
                category = category,
                contentType = contentType,
                startedAt = now,
                dayOfWeek = cal.get(Calendar.DAY_OF_WEEK),
                hourOfDay = cal.get(Calendar.HOUR_OF_DAY)
            )
        }
    }
}
