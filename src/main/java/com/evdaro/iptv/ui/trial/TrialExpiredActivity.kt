/*
 * Builds a blocking screen in code that shows the MAC stored in PrefsManager and offers two paid
 * plans and a retry button. Both plan buttons go through openActivationPage, which opens the
 * activation page in a browser with the MAC as a query parameter. Retry relaunches the app's
 * launch intent and finishes this screen. Back closes the whole task instead of returning to an
 * earlier screen.
 */
package com.evdaro.iptv.ui.trial

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdaro.iptv.utils.PrefsManager

class TrialExpiredActivity : AppCompatActivity() {
    
    /**
     * Shared PrefsManager singleton; macAddress is read once in onCreate for the message and again
     * at click time in openActivationPage.
     */
    private val prefs = PrefsManager.getInstance()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Create blocking screen
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER
            setPadding(50, 100, 50, 50)
        }
        
        val tvTitle = TextView(this).apply {
            text = "⏰ Trial Expired"
            textSize = 32f
            gravity = android.view.Gravity.CENTER
        }
        layout.addView(tvTitle)
        
        val tvMessage = TextView(this).apply {
            text = "\nYour 7-day trial has expired.\n\nMAC: ${prefs.macAddress}\n\nChoose a subscription to continue:"
            textSize = 18f
            gravity = android.view.Gravity.CENTER
            setPadding(0, 50, 0, 50)
        }
        layout.addView(tvMessage)
        
        val btnYearly = Button(this).apply {
            text = "Yearly - €29.99"
            textSize = 18f
            setPadding(40, 30, 40, 30)
            // The chosen plan is not passed on: both plan buttons open the same page, identified
            // only by the MAC.
            setOnClickListener {
                openActivationPage()
            }
        }
        layout.addView(btnYearly)
        
        val btnLifetime = Button(this).apply {
            text = "Lifetime - €99.99"
            textSize = 18f
            setPadding(40, 30, 40, 30)
            setOnClickListener {
                openActivationPage()
            }
        }
        layout.addView(btnLifetime)
        
        val btnRetry = Button(this).apply {
            text = "Already Paid? Retry"
            textSize = 16f
            setPadding(40, 30, 40, 30)
            setOnClickListener {
                // Restart app to recheck
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                // CLEAR_TOP removes activities stacked above an existing instance of the launch
                // activity, and finish() then drops this screen so it is not returned to.
                intent?.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
        layout.addView(btnRetry)
        
        setContentView(layout)
    }
    
    private fun openActivationPage() {
        val mac = prefs.macAddress
        // The activation page learns which device it is dealing with only through the mac query
        // parameter.
        val url = "https://iptv-service.example/activate?mac=$mac"
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
        startActivity(intent)
    }
    
    override fun onBackPressed() {
        // Can't go back - must pay or close app
        finishAffinity()
    }
}
