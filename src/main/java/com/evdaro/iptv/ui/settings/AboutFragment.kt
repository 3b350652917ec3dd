/*
 * Shows a static about page: the layout is inflated, then onViewCreated writes a fixed version
 * line and wires three text views to open a web page or a pre-addressed email with a subject. Both
 * helpers build an implicit intent and start it only when the package manager resolves an activity
 * for it, so a tap on a device lacking a matching app is ignored rather than throwing.
 */
package com.evdaro.iptv.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdaro.iptv.R

/**
 * AboutFragment:
 * - Website link, email, support contact
 * - Version info
 */
class AboutFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Version info
        val versionHeader = view.findViewById<TextView>(R.id.about_version)
        // The version text is a literal here, separate from the similar string on the settings
        // screen, so both must be changed by hand.
        versionHeader.text = "Version 1.0.0 (Build 1)"

        // Website
        view.findViewById<TextView>(R.id.about_website).setOnClickListener {
            openUrl("https://www.vendor.example")
        }

        // Email contact
        view.findViewById<TextView>(R.id.about_email).setOnClickListener {
            openEmail("info@vendor.example", "Evdaro Pro Player — Inquiry")
        }

        // Support
        view.findViewById<TextView>(R.id.about_support_email).setOnClickListener {
            openEmail("support@vendor.example", "Evdaro Pro Player — Support Request")
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // As in openEmail: without a browser, as on many TV boxes, the click does nothing.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI matches only apps that handle that scheme; the address
     * travels in the URI and the subject as EXTRA_SUBJECT.
     */
    private fun openEmail(email: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Takes no arguments, so nothing is stored in a Bundle.
         */
        fun newInstance() = AboutFragment()
    }
}
