/*
 * Shows a sheet of six option rows, where each click runs an optional callback set by the host
 * before `show()`, then dismisses the sheet. The callbacks live only in plain fields, so a sheet
 * the system recreates starts with all of them null. MainActivity sets only `onNavigateHome` and
 * `onOpenSettings`.
 */
package com.evdaro.iptv.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.evdaro.iptv.R
import com.evdaro.iptv.ui.reminders.ReminderDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * OptionsBottomSheet — shown on long-press of any nav item.
 */
class OptionsBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "OptionsBottomSheet"

        fun newInstance(): OptionsBottomSheet {
            return OptionsBottomSheet()
        }
    }

    // Callbacks
    var onNavigateHome: (() -> Unit)? = null
    /**
     * Stays null when opened from MainActivity, so the favorite row only shows its toast.
     */
    var onToggleFavorite: (() -> Unit)? = null
    var onOpenSettings: (() -> Unit)? = null
    var onResizeScreen: (() -> Unit)? = null
    var onCycleAudio: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_options_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens expanded: collapsed, a landscape or TV screen shows only the title, and a D-pad
        // can't drag the sheet up.
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        // ── Resize Screen ──
        view.findViewById<LinearLayout>(R.id.option_resize).setOnClickListener {
            // `invoke()` returns Unit, which is never null, so the toast after `?:` appears only
            // when no callback is set.
            onResizeScreen?.invoke() ?: Toast.makeText(requireContext(), "📐 Resize: PiP / Fullscreen coming soon", Toast.LENGTH_SHORT).show()
            dismiss()
        }

        // ── Change Audio Track ──
        view.findViewById<LinearLayout>(R.id.option_audio).setOnClickListener {
            // Same fallback as resize: with `onCycleAudio` null, only the toast is shown.
            onCycleAudio?.invoke() ?: Toast.makeText(requireContext(), "🔊 Audio track selector coming soon", Toast.LENGTH_SHORT).show()
            dismiss()
        }

        // ── Add / Remove Favourites ──
        view.findViewById<LinearLayout>(R.id.option_favorite).setOnClickListener {
            onToggleFavorite?.invoke()
            // This toast appears whether or not `onToggleFavorite` is set.
            Toast.makeText(requireContext(), "⭐ Favorite toggled", Toast.LENGTH_SHORT).show()
            dismiss()
        }

        // ── Home ──
        view.findViewById<LinearLayout>(R.id.option_home).setOnClickListener {
            onNavigateHome?.invoke()
            dismiss()
        }

        // ── Settings ──
        view.findViewById<LinearLayout>(R.id.option_settings).setOnClickListener {
            onOpenSettings?.invoke()
            dismiss()
        }

        // ── Reminder ──
        view.findViewById<LinearLayout>(R.id.option_reminder).setOnClickListener {
            // The reminder dialog is shown on the activity's fragment manager, so it does not
            // depend on this sheet, which is dismissed just before.
            dismiss()
            // Open the ReminderDialogFragment
            val reminderDialog = ReminderDialogFragment()
            reminderDialog.show(requireActivity().supportFragmentManager, "ReminderDialog")
        }
    }

    /**
     * Supplies the dialog style for this sheet; changing the style changes every use of it.
     */
    override fun getTheme(): Int = R.style.Theme_Evdaro_BottomSheet
}
