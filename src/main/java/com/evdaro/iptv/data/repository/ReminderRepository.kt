package com.evdaro.iptv.data.repository

import android.database.sqlite.SQLiteConstraintException
import com.evdaro.iptv.data.database.dao.ReminderDao
import com.evdaro.iptv.data.database.entities.ReminderEntity
import kotlinx.coroutines.flow.Flow

/**
 * Repositorio de Recordatorios / Reminder repository
 * 
 * Gestiona los recordatorios de programas futuros.
 * 
 * Manages future program reminders.
 */
class ReminderRepository(
    private val reminderDao: ReminderDao
) {
    /**
     * Flujo de recordatorios próximos / Upcoming reminders flow
     */
    fun getUpcomingReminders(profileId: Int = 0): Flow<List<ReminderEntity>> =
        reminderDao.getUpcomingReminders(profileId, System.currentTimeMillis())

    /**
     * Establecer un nuevo recordatorio / Set a new reminder
     * Retorna false si ya existe un recordatorio para el mismo programa
     * Returns false if a reminder already exists for the same program
     */
    suspend fun setReminder(
        channelId: String,
        channelName: String,
        channelLogo: String,
        programTitle: String,
        programStartMs: Long,
        programEndMs: Long,
        profileId: Int = 0,
        notifyMinutesBefore: Int = 2
    ): Boolean {
        // Verificar si ya existe / Check if already exists
        if (reminderDao.reminderExists(channelId, programStartMs, profileId)) {
            // A reminder counts as a duplicate when channelId, programStartMs and profileId all
            // match, so nothing is inserted and the caller gets false.
            return false
        }

        // reminderTimeMs is programStartMs minus the lead time in milliseconds; with the default of 2
        // minutes it is 120000 ms (2 * 60 * 1000) before the program starts.
        val reminder = ReminderEntity(
            profileId = profileId,
            channelId = channelId,
            channelName = channelName,
            channelLogo = channelLogo,
            programTitle = programTitle,
            startTimeMs = programStartMs,
            endTimeMs = programEndMs,
            reminderTimeMs = programStartMs - (notifyMinutesBefore * 60 * 1000L)
        )

        // The unique index holds one reminder per slot (channelId, startTimeMs) across profiles, so
        // a slot that another profile holds is refused the same way.
        try {
            reminderDao.insertReminder(reminder)
        } catch (e: SQLiteConstraintException) {
            return false
        }
        return true
    }

    /**
     * Cancelar un recordatorio / Cancel a reminder
     */
    suspend fun cancelReminder(reminderId: Long) {
        reminderDao.deleteReminder(reminderId)
    }

    /**
     * Obtener recordatorios pendientes / Get pending reminders
     */
    suspend fun getPendingAlarms(): List<ReminderEntity> =
        reminderDao.getPendingReminders(System.currentTimeMillis())

    /**
     * Marcar recordatorio como notificado / Mark reminder as notified
     */
    suspend fun markNotified(reminderId: Long) {
        reminderDao.markNotified(reminderId)
    }

    /**
     * Limpiar recordatorios vencidos / Clean up expired reminders
     */
    suspend fun cleanupExpired() {
        // The cutoff is the current time when this call runs.
        reminderDao.deleteExpired(System.currentTimeMillis())
    }

    /**
     * Eliminar todos los recordatorios / Remove all reminders
     */
    suspend fun clearAll(profileId: Int = 0) {
        reminderDao.clearReminders(profileId)
    }
}
