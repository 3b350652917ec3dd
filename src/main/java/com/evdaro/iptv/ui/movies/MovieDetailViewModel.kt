/*
 * Backs the movie detail screen by building its own repositories over the shared app database and
 * passing calls straight through. Watch progress is looked up for the currently active profile,
 * similar titles come from the same group, and favorites are toggled and read back.
 */
package com.evdaro.iptv.ui.movies

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.WatchProgressEntity
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.repository.ChannelRepository
import com.evdaro.iptv.data.repository.WatchProgressRepository
import com.evdaro.iptv.utils.PrefsManager
import kotlinx.coroutines.flow.Flow

class MovieDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getDatabase(application)
    private val channelRepository = ChannelRepository(database.channelDao(), database.favoriteDao())
    private val watchProgressRepository = WatchProgressRepository(database.watchProgressDao())
    private val prefsManager = PrefsManager.getInstance()

    /**
     * The profile id is read from preferences on every call, so switching profiles changes which
     * progress row is returned; a null result is passed through unchanged.
     */
    suspend fun getWatchProgress(channelId: String): WatchProgressEntity? =
        watchProgressRepository.getProgress(channelId, prefsManager.activeProfileId)

    fun getSimilarMovies(group: String): Flow<List<Channel>> = channelRepository.getChannelsByGroup(group, "MOVIE")

    /**
     * Returns the state after the toggle by reading it back rather than inverting a cached flag;
     * for example, toggling a movie that was not a favorite yields true.
     */
    suspend fun toggleFavorite(channelId: String): Boolean {
        channelRepository.toggleFavorite(channelId)
        return channelRepository.isFavorite(channelId)
    }

    suspend fun isFavorite(channelId: String): Boolean =
        channelRepository.isFavorite(channelId)
}
