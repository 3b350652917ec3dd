/*
 * Follows one reminder end to end. The options sheet opens ReminderDialogFragment only once a
 * channel has been played; the dialog's date and time pickers and note then produce a stored
 * reminder. A second save for the same slot is refused with a toast, even from another profile.
 * Firing the scheduled alarm lets ReminderReceiver post the notification and drop the reminder
 * from the upcoming list. Results are read from the reminder DAO, the shadow AlarmManager and
 * NotificationManager, and toasts.
 */
package com.evdaro.iptv.ui.reminders

import android.Manifest
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.evdaro.iptv.FlowTestKit.freshDevice
import com.evdaro.iptv.FlowTestKit.waitFor
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.ChannelEntity
import com.evdaro.iptv.ui.main.MainActivity
import com.evdaro.iptv.ui.main.OptionsBottomSheet
import com.evdaro.iptv.ui.splash.SplashActivity
import com.evdaro.iptv.utils.PrefsManager
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The reminder dialog as the options sheet opens it over MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderDialogTest {

    /**
     * Drops the app singletons before and after each test, so reminders, preferences and the last
     * played channel start empty.
     */
    @get:Rule
    val fresh = freshDevice()

    private lateinit var activity: MainActivity
    /**
     * Looked up on each use through the activity's context; after setUp this is the same singleton
     * the app writes to.
     */
    private val db get() = AppDatabase.getDatabase(activity)

    @Before
    fun setUp() {
        // Opened on this test's application first: the view model factory that MainActivity's
        // Home uses keeps the first application of the run, and with it an earlier test's database.
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Opens the options sheet and taps its reminder entry. */
    private fun tapReminderOption(): ReminderDialogFragment? {
        // Each call shows a new sheet; show commits asynchronously, so its view is awaited before
        // the click.
        val sheet = OptionsBottomSheet.newInstance()
        sheet.show(activity.supportFragmentManager, OptionsBottomSheet.TAG)
        waitFor("the options sheet") { sheet.view != null }
        sheet.requireView().findViewById<android.view.View>(R.id.option_reminder).performClick()
        // The tap closes the sheet. The dialog is looked up under the tag "ReminderDialog" only
        // after that, and null means no dialog was opened.
        waitFor("the sheet to close") { activity.supportFragmentManager.findFragmentByTag(OptionsBottomSheet.TAG) == null }
        return activity.supportFragmentManager.findFragmentByTag("ReminderDialog") as ReminderDialogFragment?
    }

    /** Picks 15 Jan [year], 20:30 with the platform pickers, writes the note and saves. */
    private fun pickAndSave(dialog: ReminderDialogFragment, year: Int = 2031) {
        // The dialog's date and time rows open platform pickers, and each pick returns to the
        // dialog through its positive button.
        val view = dialog.requireView()
        view.findViewById<TextView>(R.id.reminder_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(year, Calendar.JANUARY, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Idling the main looper lets the date callback and the picker's dismissal finish before
        // the time picker opens, so getLatestDialog returns the time picker.
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<TextView>(R.id.reminder_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(20, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The note is saved as the reminder's programTitle and later becomes the notification
        // title.
        view.findViewById<EditText>(R.id.reminder_note).setText("Cup final")
        view.findViewById<TextView>(R.id.btn_save).performClick()
    }

    /**
     * Reads a profile's reminders from time 0 on; first() takes the Flow's current list. The tests
     * expect a reminder saved without a profile change under profile 0, and expect a notified
     * reminder to leave this list.
     */
    private fun reminders(profileId: Int = 0) = runBlocking { db.reminderDao().getUpcomingReminders(profileId, 0L).first() }

    /**
     * Stores one live channel under id live_101 and records it as last played; the dialog needs
     * this, and the channel's name is what it shows and saves.
     */
    private fun playedChannel() {
        runBlocking {
            db.channelDao().insertChannels(listOf(ChannelEntity("live_101", "US · News One", "http://x/101.ts", "http://x/101.png", "US · News", null, null, null, null, null, "LIVE_TV", "XTREAM", 1)))
        }
        PrefsManager.getInstance().setLastPlayedChannel("live_101")
    }

    @Test
    fun reminderIsSavedForTheLastPlayedChannelAndADuplicateIsRefused() {
        // With no played channel the option opens no dialog, and a toast says why.
        assertNull(tapReminderOption())
        assertEquals("Play a channel first to set a reminder", ShadowToast.getTextOfLatestToast())

        playedChannel()

        val first = tapReminderOption()!!
        val channelText = first.requireView().findViewById<TextView>(R.id.reminder_channel)
        // The channel name fills in asynchronously, so it is awaited before saving.
        waitFor("the channel name") { channelText.text.toString() == "US · News One" }
        pickAndSave(first)
        // Saving both writes the row and dismisses the dialog; waiting for both stops the next tap
        // from finding the old fragment.
        waitFor("the saved reminder") { reminders().isNotEmpty() && activity.supportFragmentManager.findFragmentByTag("ReminderDialog") == null }

        val saved = reminders().single()
        assertEquals("live_101", saved.channelId)
        assertEquals("US · News One", saved.channelName)
        assertEquals("Cup final", saved.programTitle)
        // Expected start: 15 Jan 2031, 20:30 local time, with seconds and milliseconds at zero, as
        // the pickers set it.
        assertEquals(Calendar.getInstance().apply { set(2031, Calendar.JANUARY, 15, 20, 30, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis, saved.startTimeMs)

        // Same channel, date and time again: refused with a toast, and still one row.
        val second = tapReminderOption()!!
        pickAndSave(second)
        waitFor("the duplicate toast") { ShadowToast.getTextOfLatestToast() == "A reminder for this time already exists" }
        assertEquals(1, reminders().size)
    }

    @Test
    fun savedReminderRingsAsANotificationAndAnotherProfilesSameSlotIsRefused() {
        playedChannel()
        val first = tapReminderOption()!!
        val channelText = first.requireView().findViewById<TextView>(R.id.reminder_channel)
        waitFor("the channel name") { channelText.text.toString() == "US · News One" }
        // A time already come, so the alarm finds the reminder due.
        pickAndSave(first, year = 2020)
        // Only the dialog's closing is awaited here; the row is read below.
        waitFor("the saved reminder") { activity.supportFragmentManager.findFragmentByTag("ReminderDialog") == null }
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        // Saving schedules exactly one alarm, and it goes off at the stored reminderTimeMs.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(reminders().single().reminderTimeMs, alarm.triggerAtMs)
        // The save also asks for the POST_NOTIFICATIONS permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        // Under profile 2, with the same channel recorded as played, the same slot is refused. The
        // dialog stays added, and profile 2 has no reminders.
        PrefsManager.getInstance().activeProfileId = 2
        PrefsManager.getInstance().setLastPlayedChannel("live_101")
        val second = tapReminderOption()!!
        pickAndSave(second, year = 2020)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "A reminder for this time already exists" }
        assertTrue(second.isAdded)
        assertTrue(reminders(2).isEmpty())

        // fireAlarm delivers the broadcast to ReminderReceiver, which marks the due reminder
        // notified; its leaving the upcoming list is what is awaited.
        alarms.fireAlarm(alarm)
        waitFor("the reminder notified") { reminders().isEmpty() }
        // Exactly one notification: the note as title, the channel name as text, and a tap intent
        // for SplashActivity.
        val shown = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Cup final", shadowOf(shown).contentTitle)
        assertEquals("US · News One", shadowOf(shown).contentText)
        assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }
}
