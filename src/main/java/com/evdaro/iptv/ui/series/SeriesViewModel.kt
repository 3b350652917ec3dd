/*
 * Backs the series screen by exposing the list, categories and filter settings as read-only flows.
 * Each public setter writes its state flow first and then calls loadChannels, which reads those
 * values once at launch. It then picks one repository flow from the search query, category and
 * sort mode. Every emission of that flow is narrowed by genre and year, and reversed when
 * descending order is set. Categories are fetched once at construction, and search input is
 * debounced before it triggers a reload.
 */
package com.evdaro.iptv.ui.series

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.repository.ChannelRepository
import com.evdaro.iptv.ui.livetv.adapters.CategoryItem
import com.evdaro.iptv.ui.movies.MoviesViewModel
import com.evdaro.iptv.ui.movies.SortMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SeriesViewModel(
    private val channelRepository: ChannelRepository
) : ViewModel() {

    companion object {
        private const val TAG = "SeriesViewModel"
    }

    private val _channels = MutableStateFlow<List<Channel>>(emptyList())
    val channels: StateFlow<List<Channel>> = _channels.asStateFlow()

    private val _categoryItems = MutableStateFlow<List<CategoryItem>>(emptyList())
    val categoryItems: StateFlow<List<CategoryItem>> = _categoryItems.asStateFlow()

    /**
     * Null means no category filter, which the UI shows as "All"; "Favorite" and values starting
     * with "country:" take their own branches in loadChannels.
     */
    private val _selectedCategory = MutableStateFlow<String?>(null)
    val selectedCategory: StateFlow<String?> = _selectedCategory.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _sortMode = MutableStateFlow(SortMode.AZ)
    val sortMode: StateFlow<SortMode> = _sortMode.asStateFlow()

    /**
     * Direction is applied after filtering by reversing the list, not by the repository query.
     */
    private val _sortAscending = MutableStateFlow(true)
    val sortAscending: StateFlow<Boolean> = _sortAscending.asStateFlow()

    // ── Genre & Year filters ─────────────────────────────────────────────────
    private val _selectedGenres = MutableStateFlow<Set<String>>(emptySet())
    val selectedGenres: StateFlow<Set<String>> = _selectedGenres.asStateFlow()

    private val _selectedYear = MutableStateFlow<Int?>(null)
    val selectedYear: StateFlow<Int?> = _selectedYear.asStateFlow()

    /**
     * Derived from the unfiltered repository list, so years that the current genre or year filter
     * hides can still be chosen.
     */
    private val _availableYears = MutableStateFlow<List<Int>>(emptyList())
    val availableYears: StateFlow<List<Int>> = _availableYears.asStateFlow()

    /**
     * Cancelling channelJob before each reload stops the previous collection, so only the newest
     * query writes _channels.
     */
    private var channelJob: Job? = null
    private var searchJob: Job? = null

    init {
        loadCategories()
        loadChannels()
    }

    private fun loadChannels() {
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            _isLoading.value = true
            // These values are read once; a later change takes effect only when loadChannels runs
            // again.
            val category = _selectedCategory.value
            val query = _searchQuery.value
            val sort = _sortMode.value
            val genres = _selectedGenres.value
            val year = _selectedYear.value

            // Branch order sets precedence: a non-empty query ignores category and sort, and
            // "Favorite" and "country:" ignore sort. For "country:X" the prefix is stripped and
            // "X" is passed.
            val flow = when {
                query.isNotEmpty() ->
                    channelRepository.searchChannelsByType(ContentType.SERIES, query)
                category == "Favorite" ->
                    channelRepository.getFavoriteChannels().map { list -> list.filter { it.contentType == ContentType.SERIES } }
                category?.startsWith("country:") == true ->
                    channelRepository.getChannelsByTypeAndCategoryPrefix(ContentType.SERIES, category.removePrefix("country:"))
                category != null && sort == SortMode.RECENT ->
                    channelRepository.getChannelsByTypeAndCategoryRecent(ContentType.SERIES, category)
                category != null && sort == SortMode.RATING ->
                    channelRepository.getChannelsByTypeAndCategoryRating(ContentType.SERIES, category)
                category != null ->
                    channelRepository.getChannelsByTypeAndCategory(ContentType.SERIES, category)
                sort == SortMode.RECENT ->
                    channelRepository.getChannelsByTypeRecent(ContentType.SERIES)
                sort == SortMode.RATING ->
                    channelRepository.getChannelsByTypeRating(ContentType.SERIES)
                else ->
                    channelRepository.getChannelsByType(ContentType.SERIES)
            }

            // Collection runs until channelJob is cancelled, so each new emission from the
            // repository re-runs the filters below.
            flow.collect { list ->
                // Update available years from full list (before filtering)
                _availableYears.value = list
                    .mapNotNull { MoviesViewModel.extractYear(it.name) }
                    .distinct()
                    .sortedDescending()

                // Apply genre filter
                var filtered = if (genres.isNotEmpty()) {
                    list.filter { ch -> MoviesViewModel.categoryMatchesAnyGenre(ch.category, genres) }
                } else list

                // Apply year filter
                if (year != null) {
                    filtered = filtered.filter { ch ->
                        MoviesViewModel.extractYear(ch.name) == year
                    }
                }

                Log.d(TAG, "Loaded ${list.size} series → ${filtered.size} after filters (genres=$genres, year=$year)")
                // Reversing a list that the repository already ordered gives the descending order.
                _channels.value = if (!_sortAscending.value) filtered.reversed() else filtered
                // Loading is cleared on the first emission, and later emissions leave it false.
                _isLoading.value = false
            }
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            try {
                val counts = channelRepository.getCategoryCountsByType(ContentType.SERIES)
                Log.d(TAG, "Found ${counts.size} series categories")

                // "All" shows the sum of all category counts; counts of 3 and 5 give 8.
                val total = counts.sumOf { it.cnt }
                val items = mutableListOf<CategoryItem>()
                items.add(CategoryItem("All", total, true))
                // Favorite is listed with a count of 0 because no favourite count is fetched here.
                items.add(CategoryItem("Favorite", 0))
                counts.forEach { cc ->
                    items.add(CategoryItem(cc.category, cc.cnt))
                }
                _categoryItems.value = items
            } catch (e: Exception) {
                // On failure the category list keeps its previous value, which is empty on first
                // load.
                Log.e(TAG, "Error loading categories", e)
            }
        }
    }

    fun selectCategory(category: String?) {
        // Mapping "All" to null and clearing the query lets the category branch in loadChannels
        // apply.
        _selectedCategory.value = if (category == "All") null else category
        _searchQuery.value = ""
        loadChannels()
    }

    fun setSortMode(mode: SortMode) {
        _sortMode.value = mode
        loadChannels()
    }

    fun toggleSortDirection() {
        _sortAscending.value = !_sortAscending.value
        loadChannels()
    }

    fun toggleGenre(genre: String) {
        val current = _selectedGenres.value.toMutableSet()
        if (genre in current) current.remove(genre) else current.add(genre)
        _selectedGenres.value = current
        loadChannels()
    }

    fun setGenres(genres: Set<String>) {
        _selectedGenres.value = genres
        loadChannels()
    }

    fun setYearFilter(year: Int?) {
        _selectedYear.value = year
        loadChannels()
    }

    /**
     * The query is stored at once, but the reload waits 300 ms. Each new call cancels the pending
     * one, so only the last keystroke in a burst reloads. An empty query reloads immediately.
     */
    fun search(query: String) {
        _searchQuery.value = query
        searchJob?.cancel()
        if (query.isEmpty()) {
            loadChannels()
        } else {
            searchJob = viewModelScope.launch {
                delay(300)
                loadChannels()
            }
        }
    }

    /**
     * No reload is triggered here, so the list changes only if the collected repository flow emits
     * again.
     */
    fun toggleFavorite(channelId: String) {
        viewModelScope.launch {
            channelRepository.toggleFavorite(channelId)
        }
    }
}
