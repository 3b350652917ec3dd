package com.evdaro.iptv.ui.profile

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.ProfileEntity
import com.evdaro.iptv.data.repository.ProfileRepository
import com.evdaro.iptv.ui.main.MainActivity
import com.evdaro.iptv.utils.PrefsManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ProfileSelectorActivity : AppCompatActivity() {

    companion object {
        /** Set by Settings: the grid is shown even at one profile. */
        const val EXTRA_MANAGE = "manage_profiles"
    }

    private lateinit var profileRepository: ProfileRepository
    private lateinit var adapter: ProfileSelectorAdapter
    private lateinit var profileGrid: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_selector)

        val db = AppDatabase.getDatabase(this)
        profileRepository = ProfileRepository(db.profileDao())
        profileGrid = findViewById(R.id.profile_grid)

        adapter = ProfileSelectorAdapter { profile ->
            onProfileSelected(profile)
        }

        profileGrid.layoutManager = GridLayoutManager(this, 3)
        profileGrid.adapter = adapter

        findViewById<TextView>(R.id.manage_profiles)?.setOnClickListener {
            showAddProfileDialog()
        }

        // Each emission re-runs the block below, so adding or removing profiles can move the
        // screen straight to main.
        lifecycleScope.launch {
            // This runs before collection starts, so the first list read already reflects it.
            profileRepository.ensureDefaultProfile()
            profileRepository.getAllProfiles().collectLatest { profiles ->
                if (profiles.size <= 1 && !intent.getBooleanExtra(EXTRA_MANAGE, false)) {
                    // At most one profile — auto-switch and go to main
                    profiles.firstOrNull()?.let {
                        PrefsManager.getInstance().activeProfileId = it.id
                    }
                    navigateToMain()
                } else {
                    adapter.submitList(profiles)
                }
            }
        }
    }

    /**
     * Asks for a name and adds a profile; the grid is refreshed by the profiles flow above.
     */
    private fun showAddProfileDialog() {
        val input = EditText(this)
        AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
            .setTitle("Add profile")
            .setView(input)
            .setPositiveButton("Add") { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotEmpty()) lifecycleScope.launch {
                    // createProfile returns null when MAX_PROFILES is already reached.
                    if (profileRepository.createProfile(name) == null) {
                        Toast.makeText(this@ProfileSelectorActivity, "Maximum of ${ProfileRepository.MAX_PROFILES} profiles reached", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun onProfileSelected(profile: ProfileEntity) {
        lifecycleScope.launch {
            // The active id is stored before switchToProfile runs, so main sees it even if that
            // call suspends.
            PrefsManager.getInstance().activeProfileId = profile.id
            profileRepository.switchToProfile(profile.id)
            navigateToMain()
        }
    }

    private fun navigateToMain() {
        // A new task, so no MainActivity from before a switch stays behind it. Finishing keeps the
        // selector out of the back stack, so Back from main does not return here.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
        // The transition is applied after startActivity so it replaces the default animation for
        // this switch.
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
