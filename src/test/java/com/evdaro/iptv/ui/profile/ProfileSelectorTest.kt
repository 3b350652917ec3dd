/*
 * Drives ProfileSelectorActivity under Robolectric against the real Room database. Each test
 * starts from a fresh device with one profile from ensureDefaultProfile, adds more through
 * ProfileRepository or the manage dialog, and waits for the grid adapter to reach the expected
 * count before touching it. A pick is checked by the MainActivity intent the selector starts and
 * by the active profile id written to PrefsManager. Profiles must exist before launchWith, since
 * the count it waits for includes them.
 */
package com.evdaro.iptv.ui.profile

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.FlowTestKit.freshDevice
import com.evdaro.iptv.FlowTestKit.waitFor
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.repository.ProfileRepository
import com.evdaro.iptv.ui.main.MainActivity
import com.evdaro.iptv.ui.settings.SettingsFragment
import com.evdaro.iptv.utils.PrefsManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileSelectorTest {

    /**
     * Drops the AppDatabase, PrefsManager and ThemeManager singletons around each test, so
     * profiles made here never reach the next one.
     */
    @get:Rule
    val fresh = freshDevice()

    private lateinit var repository: ProfileRepository

    @Before
    fun setUp() {
        // The repository uses the same AppDatabase singleton the activity opens, so rows written
        // here are what the grid loads.
        repository = ProfileRepository(AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).profileDao())
        // Every test begins with this one default profile, which is why creating only Kids gives
        // two cards.
        runBlocking { repository.ensureDefaultProfile() }
    }

    /**
     * The grid fills from the database off the main thread, so this blocks until the adapter holds
     * exactly [profiles] items; a wrong count fails after 15 s.
     */
    private fun launchWith(profiles: Int, intent: Intent? = null): Pair<ProfileSelectorActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(ProfileSelectorActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.profile_grid)
        waitFor("$profiles profiles in the grid") { grid.adapter!!.itemCount == profiles }
        return activity to grid
    }

    @Test
    fun twoProfilesShowTheGridAndAPickOpensMain() {
        // createProfile gives a nullable Long id; !! fails the test if it is refused, and toInt
        // matches the type of activeProfileId.
        val kidsId = runBlocking { repository.createProfile("Kids")!! }.toInt()
        val (activity, grid) = launchWith(2)

        // Position 1 is the second card, which the asserts below expect to be Kids after the
        // default profile at 0.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // peek leaves the started intent queued, so nextStartedActivity below can still take it.
        waitFor("main") { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(kidsId, PrefsManager.getInstance().activeProfileId)
    }

    /**
     * Taps Manage profiles, types the name into the latest alert dialog's EditText and confirms;
     * the save runs later, so callers wait on the grid or a toast.
     */
    private fun ProfileSelectorActivity.add(name: String) {
        findViewById<TextView>(R.id.manage_profiles).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun settingsOpensTheGridAtOneProfileAndAnAddedProfileIsPicked() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SettingsFragment()).commitNow()
        main.findViewById<View>(R.id.settings_profiles_btn).performClick()
        // The selector is launched with the very intent Settings' profiles button started, so it
        // gets the same extras it would in the app; with only the default profile it must still
        // stay open.
        val (activity, grid) = launchWith(1, shadowOf(main).nextStartedActivity)
        assertFalse(activity.isFinishing)

        activity.add("Guest")
        waitFor("the new profile") { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("main") { shadowOf(activity).peekNextStartedActivity() != null }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Exactly NEW_TASK and CLEAR_TASK, nothing else, so MainActivity replaces the old task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        // The id comes from the database, so the profile is found by name.
        val guest = runBlocking { repository.getAllProfiles().first() }.single { it.name == "Guest" }
        assertEquals(guest.id, PrefsManager.getInstance().activeProfileId)
    }

    @Test
    fun manageProfilesAddsByNameUntilTheLimit() {
        // P2 to P5 plus the default make five; the next add is expected to reach MAX_PROFILES.
        runBlocking { (2..5).forEach { repository.createProfile("P$it") } }
        val (activity, grid) = launchWith(5)

        activity.add("Guest")
        waitFor("the new profile") { grid.adapter!!.itemCount == ProfileRepository.MAX_PROFILES }
        activity.add("One too many")
        // A refused add leaves no new row to wait for, so the test waits on the toast containing
        // "Maximum".
        waitFor("the limit toast") { ShadowToast.getTextOfLatestToast()?.contains("Maximum") == true }

        // Both the grid and the stored count must stay at the limit.
        assertEquals(ProfileRepository.MAX_PROFILES, grid.adapter!!.itemCount)
        assertEquals(ProfileRepository.MAX_PROFILES, runBlocking { repository.getProfileCount() })
    }
}
