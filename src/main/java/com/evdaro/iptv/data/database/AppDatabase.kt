/*
 * Declares the Room database over six entity tables and hands out one DAO per table. getDatabase
 * builds it on the first call and returns that same instance afterwards. A file still at schema
 * version 1 is brought to version 2 by MIGRATION_1_2, which only adds the rating column. With
 * exportSchema off, no schema file is written when the project builds.
 */
package com.evdaro.iptv.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evdaro.iptv.data.database.dao.ChannelDao
import com.evdaro.iptv.data.database.dao.FavoriteDao
import com.evdaro.iptv.data.database.dao.ProfileDao
import com.evdaro.iptv.data.database.dao.ReminderDao
import com.evdaro.iptv.data.database.dao.WatchHistoryDao
import com.evdaro.iptv.data.database.dao.WatchProgressDao
import com.evdaro.iptv.data.database.entities.ChannelEntity
import com.evdaro.iptv.data.database.entities.FavoriteEntity
import com.evdaro.iptv.data.database.entities.ProfileEntity
import com.evdaro.iptv.data.database.entities.ReminderEntity
import com.evdaro.iptv.data.database.entities.WatchHistoryEntity
import com.evdaro.iptv.data.database.entities.WatchProgressEntity

/**
 * Raising version needs a matching Migration passed to addMigrations in getDatabase. The builder
 * sets no destructive fallback, so Room fails to open an older file when no migration path leads
 * to the new version.
 */
@Database(
    entities = [
        ChannelEntity::class,
        FavoriteEntity::class,
        ProfileEntity::class,
        ReminderEntity::class,
        WatchHistoryEntity::class,
        WatchProgressEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun profileDao(): ProfileDao
    abstract fun reminderDao(): ReminderDao
    abstract fun watchHistoryDao(): WatchHistoryDao
    abstract fun watchProgressDao(): WatchProgressDao

    companion object {
        @Volatile private var instance: AppDatabase? = null

        /** Version 2 keeps the panel's rating with each channel, for the rating sort. */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // The new column is a nullable REAL with no default, so rows carried over from version
            // 1 read as a NULL rating.
            override fun migrate(db: SupportSQLiteDatabase) = db.execSQL("ALTER TABLE channels_table ADD COLUMN rating REAL")
        }

        /**
         * One database per process, built on the application context whatever context is passed.
         */
        fun getDatabase(context: Context): AppDatabase {
            // Double-checked locking: the second null check inside synchronized keeps two threads
            // that both saw null from building two databases.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "evdaro_iptv.db"
                ).addMigrations(MIGRATION_1_2).build().also { instance = it }
            }
        }
    }
}
