/*
 * Room access to profiles: a Flow of all profiles for observers, one-shot reads by id or by the
 * default flag, and writes by id.
 */
package com.evdaro.iptv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.evdaro.iptv.data.database.entities.ProfileEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfileDao {

    @Query("SELECT * FROM profiles ORDER BY id")
    fun getAllProfiles(): Flow<List<ProfileEntity>>

    /**
     * Returns null when no profile has that id.
     */
    @Query("SELECT * FROM profiles WHERE id = :profileId")
    suspend fun getProfile(profileId: Int): ProfileEntity?

    @Query("SELECT COUNT(*) FROM profiles")
    suspend fun getProfileCount(): Int

    /**
     * Returns the new profile's id.
     */
    @Insert
    suspend fun insertProfile(profile: ProfileEntity): Long

    /**
     * More than one row may have isDefault set; the lowest id wins. The result is null when no
     * profile is marked.
     */
    @Query("SELECT * FROM profiles WHERE isDefault = 1 ORDER BY id LIMIT 1")
    suspend fun getDefaultProfile(): ProfileEntity?

    @Update
    suspend fun updateProfile(profile: ProfileEntity)

    /**
     * Sets lastUsedAt to now unless a time is given.
     */
    @Query("UPDATE profiles SET lastUsedAt = :now WHERE id = :profileId")
    suspend fun updateLastUsed(profileId: Int, now: Long = System.currentTimeMillis())

    /**
     * Deleting an id that does not exist changes nothing.
     */
    @Query("DELETE FROM profiles WHERE id = :profileId")
    suspend fun deleteProfile(profileId: Int)
}
