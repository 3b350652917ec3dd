/*
 * Room entity for the profiles table, where each row holds a profile's name, avatar settings and
 * flags. Both timestamps default to the clock reading taken when the object is constructed, not
 * when it is inserted.
 */
package com.evdaro.iptv.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profiles")
data class ProfileEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    val avatarColor: String = "#2563EB",
    val avatarInitial: String = "",
    val isKids: Boolean = false,
    val pinRequired: Boolean = false,
    val isDefault: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val lastUsedAt: Long = System.currentTimeMillis()
) {
    /**
     * Falls back to the first character of name, uppercased, only when avatarInitial is empty;
     * name "anna" gives "A", and an empty name gives "".
     */
    fun getInitial(): String {
        return if (avatarInitial.isNotEmpty()) avatarInitial
        else name.take(1).uppercase()
    }

    companion object {
        val AVATAR_COLORS = listOf(
            "#2563EB", "#7C3AED", "#E11D48", "#10B981",
            "#F59E0B", "#06B6D4", "#EC4899", "#8B5CF6"
        )

        /**
         * Leaves id at 0 so Room's autoGenerate assigns the key on insert.
         */
        fun createDefault(): ProfileEntity = ProfileEntity(
            name = "Main",
            avatarColor = "#2563EB",
            isDefault = true
        )
    }
}
