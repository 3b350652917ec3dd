package com.evdaro.iptv.utils

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evdaro.iptv.R

/**
 * Manages adult-content filtering, detection and PIN protection.
 */
object AdultContentManager {

    private const val TAG = "AdultContentManager"

    // Whether the user has entered the correct PIN **this session**
    private var isUnlockedThisSession = false

    // Keywords that identify adult categories / channels
    private val ADULT_KEYWORDS = listOf(
        "adult", "xxx", "porn", "18+", "+18", "erotic",
        "playboy", "penthouse", "brazzers",
        "lusttv", "husler", "hustler", "redlight", "red light",
        "vivid", "naughty", "sexy"
    )

    /* ──────────────────────────────────────────────────────────── */
    /*  Detection helpers                                          */
    /* ──────────────────────────────────────────────────────────── */

    /**
     * Returns true if the given category name looks like adult content.
     */
    fun isAdultCategory(categoryName: String): Boolean {
        // Matching is case-insensitive and substring-based, so a keyword found inside a longer
        // word also counts, e.g. "Adult Zone" matches "adult".
        val lower = categoryName.lowercase()
        return ADULT_KEYWORDS.any { lower.contains(it) }
    }

    /**
     * Returns true if the given channel name / category looks like adult content.
     */
    fun isAdultChannel(channelName: String, categoryName: String?): Boolean {
        val nameLower = channelName.lowercase()
        // A null category becomes an empty string, which contains no keyword, so only the channel
        // name decides.
        val catLower  = categoryName?.lowercase() ?: ""
        return ADULT_KEYWORDS.any { nameLower.contains(it) || catLower.contains(it) }
    }

    /* ──────────────────────────────────────────────────────────── */
    /*  Session state                                              */
    /* ──────────────────────────────────────────────────────────── */

    /** True only after a correct PIN entry in the current session. */
    val isUnlocked: Boolean
        get() = isUnlockedThisSession

    /** Lock adult content again. */
    fun lock() {
        isUnlockedThisSession = false
        Log.d(TAG, "Adult content locked")
    }

    /* ──────────────────────────────────────────────────────────── */
    /*  PIN dialog                                                 */
    /* ──────────────────────────────────────────────────────────── */

    /**
     * Shows the PIN dialog.
     * On success → marks session as unlocked and calls [onUnlocked].
     * On cancel  → calls [onCancelled] (optional).
     */
    fun showPinDialog(
        context: Context,
        onUnlocked: () -> Unit,
        onCancelled: (() -> Unit)? = null
    ) {
        // The unlock flag is a field of this object, so it lasts until lock() is called or the
        // process ends.
        if (isUnlockedThisSession) {
            // Already unlocked this session — just proceed
            onUnlocked()
            return
        }

        // The expected PIN is derived from the MAC address
        val prefs = PrefsManager.getInstance()
        // A missing MAC falls back to an empty string instead of aborting the dialog.
        val macAddress = prefs.macAddress ?: ""
        val expectedPin = DeviceKeyGenerator.generateDeviceKey(macAddress)
        // Only the first 8 characters of the MAC are written to the log.
        Log.d(TAG, "Expected PIN for adult content generated (from MAC: ${macAddress.take(8)}...)")

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_adult_pin, null)
        val etPin  = view.findViewById<EditText>(R.id.pin_input)
        val tvErr  = view.findViewById<TextView>(R.id.pin_error)
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        val btnUnlock = view.findViewById<TextView>(R.id.btn_unlock)

        val dialog = AlertDialog.Builder(context, R.style.Theme_EvdaroIPTV_Dialog)
            .setView(view)
            .setCancelable(false)   // Only btnCancel closes the dialog without a PIN
            .create()

        // Transparent window background
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnCancel.setOnClickListener {
            dialog.dismiss()
            onCancelled?.invoke()
        }

        btnUnlock.setOnClickListener {
            // Input is trimmed, so surrounding spaces don't fail it; the comparison itself is
            // exact and case-sensitive.
            val entered = etPin.text.toString().trim()
            if (entered == expectedPin) {
                // The flag is set before onUnlocked runs, so a showPinDialog call made from the
                // callback passes straight through.
                isUnlockedThisSession = true
                Log.d(TAG, "Adult content UNLOCKED for this session")
                dialog.dismiss()
                onUnlocked()
            } else {
                // A wrong PIN keeps the dialog open, shows the error and clears the field for
                // another try.
                tvErr.visibility = View.VISIBLE
                etPin.setText("")
                etPin.requestFocus()
                Log.w(TAG, "Incorrect PIN entered")
            }
        }

        dialog.show()
    }
}
