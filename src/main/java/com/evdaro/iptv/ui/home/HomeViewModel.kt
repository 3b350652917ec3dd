/*
 * Builds the home screen's rows from the local channel database and publishes each one as a
 * read-only StateFlow. refreshData starts one coroutine per row under a fresh supervisor job that
 * is a child of viewModelScope. Calling it again cancels that whole set before starting a new one,
 * and clearing the ViewModel ends it too. The continue-watching row is started only once, from
 * init, directly in viewModelScope, so refreshData never restarts it. The live, movie, series and
 * hero rows follow every emission of their flows. The recommendation and genre rows are built from
 * a single snapshot taken with first().
 */
package com.evdaro.iptv.ui.home

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.WatchProgressEntity
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.repository.ChannelRepository
import com.evdaro.iptv.data.repository.RecommendationEngine
import com.evdaro.iptv.data.repository.WatchProgressRepository
import com.evdaro.iptv.utils.PrefsManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "HomeViewModel"

        // Genre keyword → Emoji mapping (Turkish + English)
        private val GENRE_KEYWORDS = listOf(
            "sci-fi" to "🚀",
            "science fiction" to "🚀",
            "action" to "💥",
            "comedy" to "😂",
            "komedi" to "😂",
            "war" to "⚔️",
            "savaş" to "⚔️",
            "drama" to "🎭",
            "horror" to "👻",
            "korku" to "👻",
            "thriller" to "🔪",
            "gerilim" to "🔪",
            "romance" to "❤️",
            "romantik" to "❤️",
            "aşk" to "❤️",
            "animation" to "🎨",
            "animasyon" to "🎨",
            "kids" to "👶",
            "çocuk" to "👶",
            "family" to "👨‍👩‍👧‍👦",
            "aile" to "👨‍👩‍👧‍👦",
            "documentary" to "📹",
            "belgesel" to "📹",
            "adventure" to "🗺️",
            "macera" to "🗺️",
            "crime" to "🔫",
            "suç" to "🔫",
            "mystery" to "🔍",
            "gizem" to "🔍",
            "fantasy" to "🧙",
            "fantastik" to "🧙",
            "western" to "🤠",
            "history" to "📜",
            "tarih" to "📜",
            "sport" to "⚽",
            "spor" to "⚽",
            "musical" to "🎵",
            "müzik" to "🎵"
        )
    }

    /**
     * All three repositories below are built from DAOs of this one database instance.
     */
    private val database = AppDatabase.getDatabase(application)
    private val channelRepository = ChannelRepository(
        database.channelDao(),
        database.favoriteDao()
    )
    private val watchProgressRepository = WatchProgressRepository(
        database.watchProgressDao()
    )
    private val recommendationEngine = RecommendationEngine(
        database.watchHistoryDao()
    )
    /**
     * activeProfileId is read when a loader starts. observeContinueWatching reads it only once,
     * from init.
     */
    private val prefsManager = PrefsManager.getInstance()

    private val _continueWatching = MutableStateFlow<List<WatchProgressEntity>>(emptyList())
    val continueWatching: StateFlow<List<WatchProgressEntity>> = _continueWatching.asStateFlow()

    private val _liveChannels = MutableStateFlow<List<Channel>>(emptyList())
    val liveChannels: StateFlow<List<Channel>> = _liveChannels.asStateFlow()

    private val _trendingMovies = MutableStateFlow<List<Channel>>(emptyList())
    val trendingMovies: StateFlow<List<Channel>> = _trendingMovies.asStateFlow()

    // Öneriler — Genel (kullanıcıya özel)
    private val _recommendedItems = MutableStateFlow<List<Channel>>(emptyList())
    val recommendedItems: StateFlow<List<Channel>> = _recommendedItems.asStateFlow()

    // Popüler Diziler
    private val _popularSeries = MutableStateFlow<List<Channel>>(emptyList())
    val popularSeries: StateFlow<List<Channel>> = _popularSeries.asStateFlow()

    // Öne Çıkanlar (Hero Slider)
    private val _heroItems = MutableStateFlow<List<Channel>>(emptyList())
    val heroItems: StateFlow<List<Channel>> = _heroItems.asStateFlow()

    // Dinamik türe göre gruplanmış öneriler
    private val _genreRows = MutableStateFlow<List<GenreRow>>(emptyList())
    val genreRows: StateFlow<List<GenreRow>> = _genreRows.asStateFlow()

    /** Parent of the collectors that refreshData starts; the next call cancels them. */
    private var refreshJob: Job = Job()

    /**
     * This block must stay below every property declaration, because Kotlin runs initializers in
     * order and refreshData needs refreshJob and the flows to exist.
     */
    init {
        refreshData()
        observeContinueWatching()
    }

    /**
     * Each call cancels the collectors of the call before, so only the latest set writes to the
     * state flows.
     */
    fun refreshData() {
        refreshJob.cancel()
        // Because the parent is viewModelScope's job, clearing the ViewModel cancels these
        // collectors. Being a supervisor, it keeps one failing loader from cancelling the other
        // five.
        refreshJob = SupervisorJob(viewModelScope.coroutineContext.job)
        loadLiveChannels()
        loadTrendingMovies()
        loadPopularSeries()
        loadHeroItems()
        loadRecommendedItems()
        loadGenreRows()
    }

    private fun observeContinueWatching() {
        viewModelScope.launch {
            watchProgressRepository.getContinueWatching(prefsManager.activeProfileId)
                .collect { items ->
                    _continueWatching.value = items
                }
        }
    }

    private fun loadLiveChannels() {
        // Passing refreshJob as the context replaces viewModelScope's own Job element, which makes
        // this coroutine a child of refreshJob. The next refreshData can then cancel it.
        viewModelScope.launch(refreshJob) {
            // Every emission replaces the row with the first 20 channels in the order the
            // repository returns them.
            channelRepository.getChannelsByType("LIVE_TV")
                .collect { channels ->
                    _liveChannels.value = channels.take(20)
                }
        }
    }

    private fun loadTrendingMovies() {
        viewModelScope.launch(refreshJob) {
            channelRepository.getChannelsByType("MOVIE")
                .collect { movies ->
                    _trendingMovies.value = movies.take(20)
                }
        }
    }

    private fun loadPopularSeries() {
        viewModelScope.launch(refreshJob) {
            channelRepository.getChannelsByType("SERIES")
                .collect { series ->
                    _popularSeries.value = series.take(20)
                }
        }
    }

    private fun loadHeroItems() {
        viewModelScope.launch(refreshJob) {
            // This collects the same MOVIE flow as loadTrendingMovies through a separate
            // subscription. It keeps up to 5 movies whose logo is neither null nor empty, so the
            // slider may show fewer than 5 or be empty.
            channelRepository.getChannelsByType("MOVIE")
                .collect { movies ->
                    _heroItems.value = movies.filter { !it.logo.isNullOrEmpty() }.take(5)
                }
        }
    }

    private fun loadRecommendedItems() {
        viewModelScope.launch(refreshJob) {
            try {
                // first() takes one snapshot, so these recommendations do not follow later
                // database changes until the next refreshData.
                val allChannels = channelRepository.getAllChannels().first()
                val recommended = recommendationEngine.getRecommendations(
                    allChannels,
                    prefsManager.activeProfileId,
                    20
                )
                _recommendedItems.value = recommended
            } catch (e: Exception) {
                // If either the snapshot or the engine throws, the row falls back to 20 random
                // channels. A new random pick is made on every emission of the full channel list.
                channelRepository.getAllChannels()
                    .collect { channels ->
                        _recommendedItems.value = channels.shuffled().take(20)
                    }
            }
        }
    }

    /**
     * Dinamik tür tabanlı satırlar oluştur.
     * Kategori isimlerindeki anahtar kelimeleri tarayarak otomatik türler belirler.
     *
     * Kategorileri bulmak hem filmler hem diziler arasından yapılır.
     */
    private fun loadGenreRows() {
        viewModelScope.launch(refreshJob) {
            try {
                // Get categories from BOTH movies and series
                val movieCategories = channelRepository.getCategoryCountsByType(ContentType.MOVIE)
                // Both lists are fetched before any matching starts. An exception here skips the
                // whole block and leaves the previous genre rows unchanged.
                val seriesCategories = channelRepository.getCategoryCountsByType(ContentType.SERIES)
                // A category name present in both movies and series is kept once; the loop below
                // queries it for both types.
                val allCategories = (movieCategories + seriesCategories).distinctBy { it.category }

                Log.d(TAG, "Found ${allCategories.size} total categories for genre matching")

                // Match categories to genre keywords
                val genreToCategories = mutableMapOf<String, MutableList<String>>()
                val genreEmojis = mutableMapOf<String, String>()

                // The break after a match puts each category into at most one genre. A category
                // that contains no keyword is dropped.
                for (cat in allCategories) {
                    // Root lowercasing turns the Turkish dotted "İ" into "i" plus a combining dot,
                    // which is dropped so that "AİLE" matches "aile".
                    val catLower = cat.category.lowercase().replace("\u0307", "")
                    for ((keyword, emoji) in GENRE_KEYWORDS) {
                        if (catLower.contains(keyword)) {
                            // The row name comes from the keyword, not from the category name. For
                            // example, "sci-fi" becomes "Sci-fi" and "çocuk" becomes "Çocuk".
                            val capitalizedKeyword = keyword.replaceFirstChar { it.uppercase() }
                            // mutableMapOf keeps insertion order. Rows therefore appear in the
                            // order their genres were first matched while walking allCategories,
                            // not in keyword-list order.
                            if (!genreToCategories.containsKey(capitalizedKeyword)) {
                                genreToCategories[capitalizedKeyword] = mutableListOf()
                                genreEmojis[capitalizedKeyword] = emoji
                            }
                            genreToCategories[capitalizedKeyword]!!.add(cat.category)
                            break
                        }
                    }
                }

                Log.d(TAG, "Matched ${genreToCategories.size} genres: ${genreToCategories.keys}")

                // Build genre rows (limit to 8 genres)
                val rows = mutableListOf<GenreRow>()
                for ((genreName, matchingCategories) in genreToCategories) {
                    // The cap of 8 counts only rows actually added. A genre that falls below the
                    // threshold does not use up a slot.
                    if (rows.size >= 8) break
                    val channels = mutableListOf<Channel>()
                    for (category in matchingCategories) {
                        // Try both movie and series with this category name
                        try {
                            val movieChannels = channelRepository
                                .getChannelsByTypeAndCategory(ContentType.MOVIE, category)
                                .first()
                            channels.addAll(movieChannels)
                        } catch (_: Exception) {}
                        try {
                            val seriesChannels = channelRepository
                                .getChannelsByTypeAndCategory(ContentType.SERIES, category)
                                .first()
                            channels.addAll(seriesChannels)
                        } catch (_: Exception) {}
                    }
                    // Each category is queried once per type, so the channels counted are distinct.
                    if (channels.size >= 3) { // Only create row if enough items
                        rows.add(
                            GenreRow(
                                genreName = genreName,
                                emoji = genreEmojis[genreName] ?: "🎬",
                                channels = channels.distinctBy { it.id }.shuffled().take(20)
                            )
                        )
                    }
                }

                Log.d(TAG, "Created ${rows.size} genre rows: ${rows.map { "${it.genreName}(${it.channels.size})" }}")
                // Rows are published together only after every genre is processed, so collectors
                // never see a half-built list.
                _genreRows.value = rows
            } catch (e: Exception) {
                // Any failure in the block above lands here and only logs it, so the rows from the
                // previous successful run stay visible.
                Log.e(TAG, "Error loading genre rows", e)
            }
        }
    }
}
