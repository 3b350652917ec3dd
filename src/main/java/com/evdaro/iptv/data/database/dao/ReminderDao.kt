package com.evdaro.iptv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.evdaro.iptv.data.database.entities.ReminderEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReminderDao {

    /**
     * Not yet notified and starting after nowMs, soonest first.
     */
    @Query("SELECT * FROM reminders WHERE profileId = :profileId AND notified = 0 AND startTimeMs > :nowMs ORDER BY startTimeMs")
    fun getUpcomingReminders(profileId: Int, nowMs: Long): Flow<List<ReminderEntity>>

    @Query("SELECT EXISTS(SELECT 1 FROM reminders WHERE channelId = :channelId AND startTimeMs = :startTimeMs AND profileId = :profileId)")
    suspend fun reminderExists(channelId: String, startTimeMs: Long, profileId: Int): Boolean

    /**
     * Aborts with a constraint error when the slot (channelId, startTimeMs) already holds a
     * reminder, also one of another profile.
     */
    @Insert
    suspend fun insertReminder(reminder: ReminderEntity): Long

    @Query("DELETE FROM reminders WHERE id = :reminderId")
    suspend fun deleteReminder(reminderId: Long)

    /**
     * Reminders whose notify time has come and that were not notified yet.
     */
    @Query("SELECT * FROM reminders WHERE notified = 0 AND reminderTimeMs <= :nowMs ORDER BY reminderTimeMs")
    suspend fun getPendingReminders(nowMs: Long): List<ReminderEntity>

    @Query("UPDATE reminders SET notified = 1 WHERE id = :reminderId")
    suspend fun markNotified(reminderId: Long)

    /**
     * Removes reminders whose program has started and ended (an unset endTimeMs of 0 counts as
     * ended).
     */
    @Query("DELETE FROM reminders WHERE startTimeMs < :nowMs AND endTimeMs < :nowMs")
    suspend fun deleteExpired(nowMs: Long)

    @Query("DELETE FROM reminders WHERE profileId = :profileId")
    suspend fun clearReminders(profileId: Int)
}
