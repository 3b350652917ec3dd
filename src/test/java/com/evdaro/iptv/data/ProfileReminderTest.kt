/*
 * Checks the profile limit, the undeletable default profile and reminder de-duplication, each
 * against a fresh in-memory database.
 */
package com.evdaro.iptv.data

import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.repository.ProfileRepository
import com.evdaro.iptv.data.repository.ReminderRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileReminderTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() { db = TestDb.create() }

    @After
    fun tearDown() = db.close()

    @Test
    fun oneDefaultProfileAndAtMostSix() = runBlocking {
        val repo = ProfileRepository(db.profileDao())
        repo.ensureDefaultProfile()
        // The second call must not add another default, so Main stays a single profile in the
        // count below.
        repo.ensureDefaultProfile()
        assertEquals("Main", repo.getDefaultProfile()?.name)
        repeat(5) { assertTrue(repo.createProfile("P$it") != null) }
        // The default plus five makes six profiles, so a seventh create returns null.
        assertNull(repo.createProfile("Seventh"))
        assertEquals(6, repo.getAllProfiles().first().size)
        // The default profile can't be deleted, and deleteProfile reports that with false.
        assertFalse(repo.deleteProfile(repo.getDefaultProfile()!!.id))
    }

    @Test
    fun sameProgramTwiceIsRefused() = runBlocking {
        val repo = ReminderRepository(db.reminderDao())
        // The start is one hour ahead, so the reminder counts as upcoming.
        val start = System.currentTimeMillis() + 3_600_000
        assertTrue(repo.setReminder("ch", "Ch", "", "News", start, start + 1_800_000, profileId = 1))
        assertFalse(repo.setReminder("ch", "Ch", "", "News", start, start + 1_800_000, profileId = 1))
        val upcoming = repo.getUpcomingReminders(1).first()
        // The reminder fires 120 000 ms, or two minutes, before the start. The refused second call
        // added no row.
        assertEquals(listOf(start - 120_000), upcoming.map { it.reminderTimeMs })
    }
}
