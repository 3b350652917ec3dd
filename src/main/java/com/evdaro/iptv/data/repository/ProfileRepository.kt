package com.evdaro.iptv.data.repository

import com.evdaro.iptv.data.database.dao.ProfileDao
import com.evdaro.iptv.data.database.entities.ProfileEntity
import kotlinx.coroutines.flow.Flow

/**
 * Repository for managing user profiles.
 * Max 6 profiles per device.
 */
class ProfileRepository(
    private val profileDao: ProfileDao
) {

    companion object {
        const val MAX_PROFILES = 6
    }

    // ─── Profile CRUD ─────────────────────────────────────────────────────────

    fun getAllProfiles(): Flow<List<ProfileEntity>> = profileDao.getAllProfiles()

    suspend fun getProfile(profileId: Int): ProfileEntity? = profileDao.getProfile(profileId)

    /**
     * Create the default profile if no profile exists yet.
     */
    suspend fun ensureDefaultProfile() {
        val count = profileDao.getProfileCount()
        // Any existing profile skips the insert, so repeated calls add no second default.
        if (count != 0) return
        profileDao.insertProfile(ProfileEntity.createDefault())
    }

    suspend fun getDefaultProfile(): ProfileEntity? = profileDao.getDefaultProfile()

    /**
     * Create a new profile (enforces max 6 profiles limit).
     * @return profile ID or null if limit reached.
     */
    suspend fun createProfile(
        name: String,
        avatarColor: String = "#2563EB",
        isKids: Boolean = false,
        pinRequired: Boolean = false
    ): Long? {
        val currentCount = profileDao.getProfileCount()
        // Using >= also refuses when the count is already above the cap, and nothing is inserted.
        if (currentCount >= MAX_PROFILES) return null
        
        val profile = ProfileEntity(
            name = name,
            avatarColor = avatarColor,
            avatarInitial = name.take(1).uppercase(),
            isKids = isKids,
            pinRequired = pinRequired
        )
        return profileDao.insertProfile(profile)
    }

    suspend fun updateProfile(profile: ProfileEntity) {
        profileDao.updateProfile(profile)
    }

    /**
     * Switch to a profile (update last used timestamp).
     */
    suspend fun switchToProfile(profileId: Int) {
        profileDao.updateLastUsed(profileId)
    }

    /**
     * Delete a profile (cannot delete default profile).
     * @return true if deleted, false if it doesn't exist or is the default profile.
     */
    suspend fun deleteProfile(profileId: Int): Boolean {
        val profile = profileDao.getProfile(profileId) ?: return false
        // A missing id also returns false, and the delete call is never reached.
        if (profile.isDefault) return false // Cannot delete default profile
        
        profileDao.deleteProfile(profileId)
        return true
    }

    suspend fun getProfileCount(): Int = profileDao.getProfileCount()

    /**
     * This uses the same limit test as createProfile, measured at the moment of the call.
     */
    suspend fun canCreateProfile(): Boolean = profileDao.getProfileCount() < MAX_PROFILES
}
