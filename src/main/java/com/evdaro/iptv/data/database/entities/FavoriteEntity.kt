/*
 * One row per channelId, which is the primary key. addedAt defaults to the time the entity is
 * constructed.
 */
package com.evdaro.iptv.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorites")
data class FavoriteEntity(
    @PrimaryKey val channelId: String,
    val addedAt: Long = System.currentTimeMillis()
)
