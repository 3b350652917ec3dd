/*
 * Renders the settings screen and handles its actions. onViewCreated runs four setup steps in
 * order: device and subscription details, the PIN boxes, the buffer and decoder pickers, then the
 * buttons. All state is read from and written to the shared PrefsManager instance; the pickers
 * store an enum name and then re-read the preference to refresh their labels. Buttons either push
 * another page onto the back stack, start another activity, or relaunch the splash screen in a
 * fresh task, optionally after clearing all stored preferences.
 */
package com.evdaro.iptv.ui.settings

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.evdaro.iptv.R
import com.evdaro.iptv.ui.profile.ProfileSelectorActivity
import com.evdaro.iptv.ui.splash.SplashActivity
import com.evdaro.iptv.ui.stats.ViewingStatsFragment
import com.evdaro.iptv.utils.AnimationHelper
import com.evdaro.iptv.utils.BufferPreset
import com.evdaro.iptv.utils.DecoderMode
import com.evdaro.iptv.utils.DeviceKeyGenerator
import com.evdaro.iptv.utils.PrefsManager
import com.evdaro.iptv.utils.ThemeManager

class SettingsFragment : Fragment() {
    /**
     * Fetched once when the fragment is constructed; every read and write in this class goes
     * through this instance.
     */
    private val prefs = PrefsManager.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateDeviceInfo(view)
        setupPinDisplay(view)
        setupPlayerSettings(view)
        setupButtons(view)
    }

    private fun populateDeviceInfo(view: View) {
        // MAC address
        val mac = prefs.macAddress ?: "Unknown"
        if (mac != "Unknown") DeviceKeyGenerator.generateDeviceKey(mac)
        view.findViewById<TextView>(R.id.settings_mac).text = mac

        // Subscription status
        val statusView = view.findViewById<TextView>(R.id.settings_status)
        // The inactive branch sets the background to null explicitly instead of keeping whatever
        // the layout declares.
        if (prefs.isActive) {
            statusView.text = "● Active"
            statusView.setTextColor(0xFF22C55E.toInt())
            statusView.setBackgroundResource(R.drawable.bg_status_active)
        } else {
            statusView.text = "● Inactive"
            statusView.setTextColor(0xFFEF4444.toInt())
            statusView.background = null
        }

        // Subscription type
        val subType = prefs.subscriptionType ?: "trial"
        // Capitalizes only the first character, so a stored "trial" or the null fallback shows as
        // "Trial"; an empty string stays empty.
        view.findViewById<TextView>(R.id.settings_subscription).text = subType.replaceFirstChar { it.uppercase() }

        // Version
        view.findViewById<TextView>(R.id.settings_version).text = "v1.0.0 (Build 1)"
    }

    private fun setupPinDisplay(view: View) {
        val mac = prefs.macAddress ?: "Unknown"
        // The PIN is derived from the stored MAC address, and its length decides how many boxes
        // are built and what the size formula below divides by; without a MAC a fixed digit string
        // is shown instead.
        val pin = if (mac != "Unknown") DeviceKeyGenerator.generateDeviceKey(mac) else "00000"
        val pinContainer = view.findViewById<LinearLayout>(R.id.settings_pin_container)
        // Clearing first keeps the container to exactly the boxes created in this loop.
        pinContainer.removeAllViews()
        for (digit in pin) {
            val tv = TextView(requireContext()).apply {
                text = digit.toString()
                textSize = 28f
                setTextColor(0xFFF0F4FF.toInt())
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.bg_pin_digit)
                // Square boxes with an 8dp end gap, truncated to whole pixels: 52dp, or less where
                // the boxes would not fit the screen less its and the card's padding (64dp), as on
                // a 320dp phone. At density 2.0 a 52dp box is 104px with a 16px margin.
                val boxDp = minOf(52, (resources.configuration.screenWidthDp - 64) / pin.length - 8)
                // toInt truncates, e.g. 47dp at density 1.5 gives 70px rather than 70.5.
                val sizePx = (boxDp * resources.displayMetrics.density).toInt()
                val params = LinearLayout.LayoutParams(sizePx, sizePx)
                params.marginEnd = (8 * resources.displayMetrics.density).toInt()
                layoutParams = params
                // setBackgroundResource can apply the drawable's own padding, so padding is reset
                // after the background is set to keep the digit centered in the square.
                setPadding(0, 0, 0, 0)
            }
            pinContainer.addView(tv)
        }
    }

    private fun setupPlayerSettings(view: View) {
        val bufferValue = view.findViewById<TextView>(R.id.settings_buffer_value)
        val bufferDescription = view.findViewById<TextView>(R.id.settings_buffer_description)
        val bufferDetails = view.findViewById<TextView>(R.id.settings_buffer_details)
        // Labels are filled before the click handler is set, so the row shows the saved preset
        // without any interaction.
        updateBufferDisplay(bufferValue, bufferDescription, bufferDetails)

        val bufferRow = view.findViewById<View>(R.id.settings_buffer_row)
        // With ?. a layout lacking this row simply gets no picker, and the display update above
        // already accepts null text views.
        bufferRow?.setOnClickListener {
            val options = BufferPreset.entries.toTypedArray()
            val labels = options.map { it.label }.toTypedArray()
            // indexOf gives -1 when the saved preset is not among the entries, which leaves no
            // item checked in the dialog.
            val currentIndex = options.indexOf(prefs.bufferPreset)
            AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle("🎬 Buffer Size")
                .setSingleChoiceItems(labels, currentIndex) { dialog, which ->
                    val selected = options[which]
                    // Only the enum name is stored; updateBufferDisplay then reads bufferPreset
                    // back, so the labels show what the preferences return for that name. Nothing
                    // here reaches a running player, hence the restart hint.
                    prefs.bufferPresetName = selected.name
                    updateBufferDisplay(bufferValue, bufferDescription, bufferDetails)
                    Toast.makeText(context, "Buffer set to ${selected.label}. Restart player to apply.", Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        val decoderValue = view.findViewById<TextView>(R.id.settings_decoder_value)
        val decoderDescription = view.findViewById<TextView>(R.id.settings_decoder_description)
        updateDecoderDisplay(decoderValue, decoderDescription)

        val decoderRow = view.findViewById<View>(R.id.settings_decoder_row)
        decoderRow?.setOnClickListener {
            val options = DecoderMode.entries.toTypedArray()
            val labels = options.map { it.label }.toTypedArray()
            // Same pattern as the buffer picker: store the name, re-read the mode for the labels,
            // and -1 leaves nothing checked.
            val currentIndex = options.indexOf(prefs.decoderMode)
            AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle("🔧 Decoder Mode")
                .setSingleChoiceItems(labels, currentIndex) { dialog, which ->
                    val selected = options[which]
                    prefs.decoderModeName = selected.name
                    updateDecoderDisplay(decoderValue, decoderDescription)
                    Toast.makeText(context, "Decoder set to ${selected.label}. Restart player to apply.", Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    private fun updateBufferDisplay(value: TextView?, description: TextView?, details: TextView?) {
        val preset = prefs.bufferPreset
        // Shows only the text before the first " (", so a label such as "Balanced (default)"
        // becomes "Balanced"; a label without it is shown whole.
        value?.text = preset.label.substringBefore(" (")
        description?.text = preset.description
        // Min and max use integer division, so 2500 ms shows as 2s, while the start value divides
        // by 1000.0 and keeps the fraction, so 1500 ms shows as 1.5s.
        details?.text = "Min: ${preset.minBufferMs / 1000}s | Max: ${preset.maxBufferMs / 1000}s | Start: ${preset.playbackMs / 1000.0}s"
    }

    private fun updateDecoderDisplay(value: TextView?, description: TextView?) {
        val mode = prefs.decoderMode
        value?.text = mode.label.substringBefore(" (")
        description?.text = mode.description
    }

    private fun setupButtons(view: View) {
        // Activate URL
        val urlView = view.findViewById<View>(R.id.settings_activate_url)
        urlView.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/activate")))
        }
        // Copies the same activation address as plain text; returning true marks the long press as
        // consumed.
        urlView.setOnLongClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("URL", "https://portal.example/activate")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(it.context, "URL copied to clipboard", Toast.LENGTH_SHORT).show()
            true
        }

        // Refresh button
        view.findViewById<View>(R.id.settings_refresh_btn).setOnClickListener {
            // The bounce is started on the tapped view just before the splash activity is
            // launched.
            AnimationHelper.bounce(it)
            // Restart from splash
            val intent = Intent(requireContext(), SplashActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK removes the task's existing activities, so the splash
                // becomes the new root and Back cannot return to this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
        }

        // Clear Data button
        view.findViewById<View>(R.id.settings_clear_btn).setOnClickListener {
            // Confirmation comes first; only the positive button clears every stored preference
            // and then relaunches the splash in a cleared task, so the app starts over without the
            // old data.
            AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle("Clear Data")
                .setMessage("This will erase all local data and re-register your device. Continue?")
                .setPositiveButton("Clear") { _, _ ->
                    prefs.clearAll()
                    // Restart from splash
                    val intent = Intent(requireContext(), SplashActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        // About button
        view.findViewById<View>(R.id.settings_about_btn).setOnClickListener {
            // applyPageTransition receives the transaction and its return value continues the
            // chain; replace swaps the page in fragment_container and addToBackStack(null) lets
            // Back return to settings.
            parentFragmentManager.beginTransaction()
                .let { AnimationHelper.applyPageTransition(it) }
                .replace(R.id.fragment_container, AboutFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }

        // Viewing stats and remote guide open the way About does
        view.findViewById<View>(R.id.settings_stats_btn).setOnClickListener { openPage(ViewingStatsFragment.newInstance()) }
        view.findViewById<View>(R.id.settings_keys_btn).setOnClickListener { openPage(KeyReferenceFragment.newInstance()) }
        view.findViewById<View>(R.id.settings_profiles_btn).setOnClickListener {
            // The profile selector is started with EXTRA_MANAGE set to true.
            startActivity(Intent(requireContext(), ProfileSelectorActivity::class.java).putExtra(ProfileSelectorActivity.EXTRA_MANAGE, true))
        }

        // Theme: one of the accent presets
        view.findViewById<View>(R.id.settings_theme_btn).setOnClickListener {
            // The checked item is the index the theme manager reports as selected, and picking an
            // entry saves that preset's hex accent; labels and hex values come from the same
            // PRESETS list, so positions line up.
            val theme = ThemeManager.getInstance(requireContext())
            val labels = ThemeManager.PRESETS.map { "${it.emoji} ${it.name}" }.toTypedArray()
            AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle(R.string.settings_theme)
                .setSingleChoiceItems(labels, theme.getSelectedPresetIndex()) { dialog, which ->
                    theme.setAccentColor(ThemeManager.PRESETS[which].hex)
                    dialog.dismiss()
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    /**
     * Each call creates a new transaction and back-stack entry, so repeated taps stack one page
     * per tap.
     */
    private fun openPage(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .let { AnimationHelper.applyPageTransition(it) }
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads all its state from preferences.
         */
        fun newInstance() = SettingsFragment()
    }
}
