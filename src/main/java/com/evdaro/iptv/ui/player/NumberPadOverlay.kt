/*
 * Collects remote-control digit keys into a channel number, shows an overlay previewing the
 * matching channel's name and logo, and tunes to that channel once the keys stop. Each key
 * restarts a 1500 ms wait on a main-looper handler. When the wait ends, tuneToChannel passes any
 * channel it finds to the callback, clears the digits and schedules cancel 500 ms later to fade
 * the view out. Channel numbers are 1-based positions in the list. destroy clears both pending
 * runnables so neither runs after the owner is gone.
 */
package com.evdaro.iptv.ui.player

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel

class NumberPadOverlay(
    private val rootView: View,
    private val channels: List<Channel>,
    private val onChannelSelected: (Channel) -> Unit,
) {
    /**
     * True from the first digit until cancel runs; it decides whether the next digit fades the
     * overlay in.
     */
    private var isActive = false
    private val digitsView: TextView = rootView.findViewById(R.id.number_pad_digits)
    private val channelNameView: TextView = rootView.findViewById(R.id.number_pad_channel_name)
    private val channelLogoView: ImageView = rootView.findViewById(R.id.number_pad_channel_logo)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds at most MAX_DIGITS characters and is emptied by both tuneToChannel and cancel.
     */
    private var currentDigits = StringBuilder()

    private val tuneRunnable = Runnable { tuneToChannel() }
    private val closeRunnable = Runnable { cancel() }

    companion object {
        const val ACCUMULATION_TIMEOUT_MS = 1500L
        const val MAX_DIGITS = 4
    }

    /**
     * Returns false for any key other than 0–9 so the caller can handle it. A fifth digit is
     * dropped but still refreshes the preview and restarts the wait. For example, keys 1 and 2
     * followed by a pause preview "12" and tune to channels[11] after 1500 ms.
     */
    fun onNumberKeyPressed(keyCode: Int): Boolean {
        val digit = keyCodeToDigit(keyCode) ?: return false

        if (!isActive) {
            isActive = true
            rootView.visibility = View.VISIBLE
            rootView.alpha = 0f
            rootView.animate().alpha(1f).setDuration(150).start()
        }

        if (currentDigits.length < MAX_DIGITS) {
            currentDigits.append(digit)
        }
        digitsView.text = currentDigits.toString()

        previewChannel()

        // Removing before posting restarts the wait on every key, so tuning fires once, after the
        // last digit. A close still pending from the last tune would drop this new entry.
        handler.removeCallbacks(closeRunnable)
        handler.removeCallbacks(tuneRunnable)
        handler.postDelayed(tuneRunnable, ACCUMULATION_TIMEOUT_MS)

        return true
    }

    /**
     * Removes a pending tune, drops the typed digits and fades the view out over 150 ms, hiding it
     * when the fade ends; closeRunnable also calls it after a tune.
     */
    fun cancel() {
        handler.removeCallbacks(tuneRunnable)
        currentDigits.clear()
        isActive = false
        rootView.animate().alpha(0f).setDuration(150).withEndAction {
            rootView.visibility = View.GONE
        }.start()
    }

    fun isActive(): Boolean = isActive

    private fun previewChannel() {
        // Leading zeros parse away, so "007" previews channel 7, while "0" becomes index -1 and
        // shows "No channel".
        val number = currentDigits.toString().toIntOrNull() ?: return
        val channel = findChannelByNumber(number)
        if (channel != null) {
            channelNameView.text = channel.name
            channelNameView.visibility = View.VISIBLE
            if (!channel.logo.isNullOrEmpty()) {
                channelLogoView.visibility = View.VISIBLE
                // The logo loads asynchronously with Glide, using the root view's context.
                Glide.with(rootView.context)
                    .load(channel.logo)
                    .centerCrop()
                    .into(channelLogoView)
            } else {
                channelLogoView.visibility = View.GONE
            }
        } else {
            channelNameView.text = "No channel"
            channelNameView.visibility = View.VISIBLE
            channelLogoView.visibility = View.GONE
        }
    }

    private fun tuneToChannel() {
        // If no channel has this number, nothing is tuned, but the digits still clear and the
        // close is still scheduled.
        val number = currentDigits.toString().toIntOrNull()
        if (number != null) {
            val channel = findChannelByNumber(number)
            if (channel != null) {
                onChannelSelected(channel)
            }
        }
        // A digit typed after this starts a new number.
        currentDigits.clear()
        // The 500 ms delay keeps the result on screen briefly before cancel fades it out.
        handler.postDelayed(closeRunnable, 500)
    }

    private fun findChannelByNumber(number: Int): Channel? {
        // Number 1 maps to the first list entry, and 0 or any number past the end returns null;
        // with 50 channels, 50 maps to index 49 and 51 returns null.
        val index = number - 1
        return if (index in channels.indices) channels[index] else null
    }

    private fun keyCodeToDigit(keyCode: Int): Char? {
        return when (keyCode) {
            KeyEvent.KEYCODE_0 -> '0'
            KeyEvent.KEYCODE_1 -> '1'
            KeyEvent.KEYCODE_2 -> '2'
            KeyEvent.KEYCODE_3 -> '3'
            KeyEvent.KEYCODE_4 -> '4'
            KeyEvent.KEYCODE_5 -> '5'
            KeyEvent.KEYCODE_6 -> '6'
            KeyEvent.KEYCODE_7 -> '7'
            KeyEvent.KEYCODE_8 -> '8'
            KeyEvent.KEYCODE_9 -> '9'
            else -> null
        }
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
    }
}
