package com.evdaro.iptv.ui.profile

import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.FlowTestKit.freshDevice
import com.evdaro.iptv.FlowTestKit.waitFor
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.repository.ProfileRepository
import com.evdaro.iptv.ui.main.MainActivity
import com.evdaro.iptv.utils.PrefsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

    @get:Rule
    val fresh = freshDevice()

    private lateinit var repository: ProfileRepository

    @Before
    fun setUp() {
        repository = ProfileRepository(AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).profileDao())
        runBlocking { repository.ensureDefaultProfile() }
    }

    private fun launchWith(profiles: Int): Pair<ProfileSelectorActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(ProfileSelectorActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.profile_grid)
        waitFor("$profiles profiles in the grid") { grid.adapter!!.itemCount == profiles }
        return activity to grid
    }

    @Test
    fun twoProfilesShowTheGridAndAPickOpensMain() {
        val kidsId = runBlocking { repository.createProfile("Kids")!! }.toInt()
        val (activity, grid) = launchWith(2)

        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("main") { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(kidsId, PrefsManager.getInstance().activeProfileId)
    }

    @Test
    fun manageProfilesAddsByNameUntilTheLimit() {
        runBlocking { (2..5).forEach { repository.createProfile("P$it") } }
        val (activity, grid) = launchWith(5)

        fun add(name: String) {
            activity.findViewById<TextView>(R.id.manage_profiles).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            (shadowOf(dialog).view as EditText).setText(name)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }

        add("Guest")
        waitFor("the new profile") { grid.adapter!!.itemCount == ProfileRepository.MAX_PROFILES }
        add("One too many")
        waitFor("the limit toast") { ShadowToast.getTextOfLatestToast()?.contains("Maximum") == true }

        assertEquals(ProfileRepository.MAX_PROFILES, grid.adapter!!.itemCount)
        assertEquals(ProfileRepository.MAX_PROFILES, runBlocking { repository.getProfileCount() })
    }
}
