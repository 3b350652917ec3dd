/*
 * Builds a reference sheet of remote-control keys: after the layout is inflated, two hard-coded
 * lists of key label and description pairs become rows, player keys in one LinearLayout and
 * navigation keys in another. Each row comes from a shared row layout filled by one helper and is
 * appended in list order, so reordering a list reorders the screen.
 */
package com.evdaro.iptv.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdaro.iptv.R

class KeyReferenceFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_key_reference, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both containers must exist in fragment_key_reference; a missing id yields null, which
        // throws when the value is passed to the non-null parameter of addKeyRow.
        val playerLayout = view.findViewById<LinearLayout>(R.id.key_reference_player)
        val navLayout = view.findViewById<LinearLayout>(R.id.key_reference_nav)

        // Player keys
        val playerKeys = listOf(
            "OK" to "Show / hide player controls",
            "▲ Up" to "Previous channel (Live TV) / Volume up",
            "▼ Down" to "Next channel (Live TV) / Volume down",
            "◀ Left" to "Open channel list (Live) / Rewind 10s (VOD)",
            "▶ Right" to "Show info banner (Live) / Forward 30s (VOD)",
            "0-9" to "Enter channel number directly",
            "Back" to "Close overlay / Exit player",
            "Menu" to "Show player controls",
            "Play" to "Resume playback",
            "Pause" to "Pause playback",
            "Stop" to "Stop and exit player"
        )

        // Destructures each Pair into the badge text and its description.
        for ((key, desc) in playerKeys) {
            addKeyRow(playerLayout, key, desc)
        }

        // Navigation keys
        val navKeys = listOf(
            "OK" to "Select / Open item",
            "▲▼◀▶" to "Navigate between items",
            "Back" to "Go back / Close menu",
            "Home" to "Return to Home screen (PiP if playing)",
            "Search" to "Open universal search",
            "Menu" to "Open settings menu"
        )

        for ((key, desc) in navKeys) {
            addKeyRow(navLayout, key, desc)
        }
    }

    /**
     * Inflates with attachToRoot false so the row gets layout params suited to the container, then
     * fills the badge and description and appends it after any rows already there; calling it
     * again with the same data adds duplicate rows.
     */
    private fun addKeyRow(container: LinearLayout, keyText: String, description: String) {
        val row = LayoutInflater.from(context).inflate(
            R.layout.item_key_row, container, false
        )
        row.findViewById<TextView>(R.id.key_badge).text = keyText
        row.findViewById<TextView>(R.id.key_description).text = description
        container.addView(row)
    }

    companion object {
        fun newInstance() = KeyReferenceFragment()
    }
}
