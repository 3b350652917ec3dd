package com.evdaro.iptv.ui.reminders

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.evdaro.iptv.EvdaroApp
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.ReminderEntity
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.repository.ChannelRepository
import com.evdaro.iptv.data.repository.ReminderRepository
import com.evdaro.iptv.utils.PrefsManager
import java.text.DateFormat
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Sets a reminder for the last played channel at a chosen date and time; the note becomes the
 * reminder's title. Shown without arguments from the options sheet.
 */
class ReminderDialogFragment : DialogFragment() {

    private val prefs = PrefsManager.getInstance()

    /** Starts at the next full hour. */
    private val start: Calendar = Calendar.getInstance().apply {
        add(Calendar.HOUR_OF_DAY, 1)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** Filled once the stored channel has been looked up; null keeps the id as its name. */
    private var channel: Channel? = null

    /**
     * Without a played channel there is nothing to remind of: a toast is shown instead of the
     * dialog.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (prefs.getLastPlayedChannel() == null) {
            Toast.makeText(EvdaroApp.instance, "Play a channel first to set a reminder", Toast.LENGTH_SHORT).show()
            return
        }
        super.show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_set_reminder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channelId = prefs.getLastPlayedChannel() ?: return dismiss()
        val db = AppDatabase.getDatabase(requireContext())

        val channelText = view.findViewById<TextView>(R.id.reminder_channel)
        val dateText = view.findViewById<TextView>(R.id.reminder_date)
        val timeText = view.findViewById<TextView>(R.id.reminder_time)
        val noteInput = view.findViewById<EditText>(R.id.reminder_note)

        channelText.text = channelId
        viewLifecycleOwner.lifecycleScope.launch {
            channel = ChannelRepository(db.channelDao(), db.favoriteDao()).getAllChannels().first()
                .firstOrNull { it.id == channelId }
            channel?.let { channelText.text = it.name }
        }

        fun showStart() {
            dateText.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(start.time)
            timeText.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(start.time)
        }
        showStart()

        dateText.setOnClickListener {
            DatePickerDialog(requireContext(), { _, year, month, day ->
                start.set(year, month, day)
                showStart()
            }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show()
        }

        timeText.setOnClickListener {
            TimePickerDialog(requireContext(), { _, hour, minute ->
                start.set(Calendar.HOUR_OF_DAY, hour)
                start.set(Calendar.MINUTE, minute)
                showStart()
            }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), true).show()
        }

        view.findViewById<TextView>(R.id.btn_save).setOnClickListener {
            lifecycleScope.launch {
                // No programme end is known here, so it is left at 0 as the entity's default.
                val saved = ReminderRepository(db.reminderDao()).setReminder(
                    channelId = channelId,
                    channelName = channel?.name ?: channelId,
                    channelLogo = channel?.logo ?: "",
                    programTitle = noteInput.text.toString().trim(),
                    programStartMs = start.timeInMillis,
                    programEndMs = 0L,
                    profileId = prefs.activeProfileId
                )
                if (saved) {
                    ReminderReceiver.schedule(requireContext(), start.timeInMillis - ReminderEntity.REMINDER_OFFSET_MS)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requireActivity().requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
                    }
                    Toast.makeText(requireContext(), "Reminder set", Toast.LENGTH_SHORT).show()
                    dismiss()
                } else {
                    Toast.makeText(requireContext(), "A reminder for this time already exists", Toast.LENGTH_SHORT).show()
                }
            }
        }

        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }
}
