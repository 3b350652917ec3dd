package com.evdaro.iptv.ui.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.repository.ReminderRepository
import com.evdaro.iptv.ui.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Delivers reminders: the alarm set when one is saved lands here, and each reminder whose time has
 * come is shown as a notification (the note as title, the channel name as text; a tap opens the
 * app from its launcher activity), then marked notified.
 */
class ReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val result = goAsync()
        val app = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val repository = ReminderRepository(AppDatabase.getDatabase(app).reminderDao())
                val notifications = NotificationManagerCompat.from(app)
                notifications.createNotificationChannel(
                    NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                        .setName("Reminders")
                        .build()
                )
                val open = PendingIntent.getActivity(
                    app, 0,
                    Intent(app, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_IMMUTABLE
                )
                for (reminder in repository.getPendingAlarms()) {
                    val notification = NotificationCompat.Builder(app, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(reminder.programTitle)
                        .setContentText(reminder.channelName)
                        .setContentIntent(open)
                        .setAutoCancel(true)
                        .build()
                    @Suppress("MissingPermission")
                    notifications.notify(reminder.id.toInt(), notification)
                    repository.markNotified(reminder.id)
                }
            } finally {
                result.finish()
            }
        }
    }

    companion object {
        private const val CHANNEL_ID = "reminders"

        /**
         * An alarm at [atMs], which needs no exact-alarm permission. The request code is the minute,
         * so an alarm for another time does not replace this one.
         */
        fun schedule(context: Context, atMs: Long) {
            val alarm = PendingIntent.getBroadcast(
                context, (atMs / 60_000).toInt(),
                Intent(context, ReminderReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
            )
            context.getSystemService(AlarmManager::class.java).set(AlarmManager.RTC_WAKEUP, atMs, alarm)
        }
    }
}
