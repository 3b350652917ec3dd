/*
 * Supplies the state behind a movie list screen. A repository query is picked from the search,
 * category and sort state. Its results are narrowed by a year parsed from each name and by genre
 * keywords found in the category name, reversed when the direction is descending, and published as
 * channels. Each filter setter writes its state flow and then calls loadChannels, which cancels
 * the previous collection so only the newest choices feed the list. Categories load once at
 * construction, with "All" and "Favorite" entries ahead of the repository's categories.
 */
package com.evdaro.iptv.ui.movies

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.repository.ChannelRepository
import com.evdaro.iptv.ui.livetv.adapters.CategoryItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MoviesViewModel(
    private val channelRepository: ChannelRepository
) : ViewModel() {

    private val _channels = MutableStateFlow<List<Channel>>(emptyList())
    val channels: StateFlow<List<Channel>> = _channels.asStateFlow()

    private val _categoryItems = MutableStateFlow<List<CategoryItem>>(emptyList())
    val categoryItems: StateFlow<List<CategoryItem>> = _categoryItems.asStateFlow()

    private val _selectedCategory = MutableStateFlow<String?>(null)
    val selectedCategory: StateFlow<String?> = _selectedCategory.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _sortMode = MutableStateFlow(SortMode.AZ)
    val sortMode: StateFlow<SortMode> = _sortMode.asStateFlow()

    private val _sortAscending = MutableStateFlow(true)
    val sortAscending: StateFlow<Boolean> = _sortAscending.asStateFlow()

    // Year filter
    private val _selectedYear = MutableStateFlow<Int?>(null)
    val selectedYear: StateFlow<Int?> = _selectedYear.asStateFlow()

    private val _availableYears = MutableStateFlow<List<Int>>(emptyList())
    val availableYears: StateFlow<List<Int>> = _availableYears.asStateFlow()

    // Genre filter
    private val _selectedGenres = MutableStateFlow<Set<String>>(emptySet())
    val selectedGenres: StateFlow<Set<String>> = _selectedGenres.asStateFlow()

    /**
     * Holds the pending debounced search reload so a newer keystroke can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * Holds the running collection so loadChannels can cancel it; otherwise an older collector
     * could keep overwriting _channels after the state has changed.
     */
    private var channelJob: Job? = null

    /**
     * Both loads run concurrently; the first channel load uses the defaults: no category, empty
     * query, A-Z ascending, no year or genres.
     */
    init {
        loadCategories()
        loadChannels()
    }

    private fun loadChannels() {
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            _isLoading.value = true
            // These values are captured once per launch, so a later state change only takes effect
            // through a fresh loadChannels call.
            val category = _selectedCategory.value
            val query = _searchQuery.value
            val sort = _sortMode.value
            val year = _selectedYear.value
            val genres = _selectedGenres.value

            // Branch order sets precedence: a search query beats "Favorite", which beats the
            // category and sort choices. Sort picks the query for the RECENT and RATING modes, and
            // A-Z uses the plain query.
            val flow = when {
                // A search ignores category and sort mode, but the year, genre and direction steps
                // in collect still apply to its results.
                query.isNotEmpty() -> channelRepository.searchChannelsByType(ContentType.MOVIE, query)
                category == "Favorite" ->
                    channelRepository.getFavoriteChannels().map { list -> list.filter { it.contentType == ContentType.MOVIE } }
                // The prefix is stripped and the rest is passed as a category prefix, so
                // "country:TR" queries "TR"; sort mode is not consulted on this branch.
                category?.startsWith("country:") == true ->
                    channelRepository.getChannelsByTypeAndCategoryPrefix(ContentType.MOVIE, category.removePrefix("country:"))
                category != null && sort == SortMode.RECENT ->
                    channelRepository.getChannelsByTypeAndCategoryRecent(ContentType.MOVIE, category)
                category != null && sort == SortMode.RATING ->
                    channelRepository.getChannelsByTypeAndCategoryRating(ContentType.MOVIE, category)
                category != null ->
                    channelRepository.getChannelsByTypeAndCategory(ContentType.MOVIE, category)
                sort == SortMode.RECENT -> channelRepository.getChannelsByTypeRecent(ContentType.MOVIE)
                sort == SortMode.RATING -> channelRepository.getChannelsByTypeRating(ContentType.MOVIE)
                else -> channelRepository.getChannelsByType(ContentType.MOVIE)
            }

            // Runs for every emission of the chosen flow, so repository changes refilter
            // automatically; the sort direction is read live here rather than captured.
            flow.collect { rawList ->
                // Year filter
                val yearFiltered = if (year != null) {
                    // When a year is selected, movies whose names carry no parseable year are
                    // dropped.
                    rawList.filter { extractYear(it.name) == year }
                } else {
                    rawList
                }

                // Genre filter (category-based, simplified)
                val genreFiltered = if (genres.isNotEmpty()) {
                    yearFiltered.filter { channel ->
                        categoryMatchesAnyGenre(channel.category, genres)
                    }
                } else {
                    yearFiltered
                }

                // Apply sort direction
                val result = if (_sortAscending.value) genreFiltered else genreFiltered.reversed()
                Log.d(TAG, "Loaded ${rawList.size} movies → ${result.size} after filters " +
                    "(year=$year, genres=$genres, category=${category ?: "All"}, sort=$sort)")
                _channels.value = result
                // Loading is only cleared once the flow emits; a flow that never emits leaves the
                // indicator on.
                _isLoading.value = false

                // Build available years from ALL movies (not just filtered)
                // Rebuild when unfiltered or when no years are known yet
                if (_availableYears.value.isEmpty() || year == null) {
                    // rawList is taken before the year filter, so while a year is selected the
                    // picker keeps its known years instead of being rebuilt from each new query.
                    buildAvailableYears(rawList)
                }
            }
        }
    }

    /**
     * Collects distinct years, newest first; names "A (2019)", "B (2021)", "C (2019)" and "D" give
     * [2021, 2019].
     */
    private fun buildAvailableYears(channels: List<Channel>) {
        val years = channels
            .mapNotNull { extractYear(it.name) }
            .distinct()
            .sortedDescending()
        // Update only if the year set changed
        if (years != _availableYears.value) {
            // The equality check also keeps the log line to real changes.
            _availableYears.value = years
            Log.d(TAG, "Available years: ${years.size} (${years.take(5)}...${years.takeLast(3)})")
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            try {
                val categories = channelRepository.getCategoryCountsByType(ContentType.MOVIE)
                Log.d(TAG, "Found ${categories.size} movie categories")
                // "All" shows the sum of the per-category counts; "Favorite" is listed with a
                // count of 0.
                val totalCount = categories.sumOf { it.cnt }
                val items = buildList {
                    add(CategoryItem("All", totalCount, true))
                    add(CategoryItem("Favorite", 0))
                    categories.forEach { cat ->
                        add(CategoryItem(cat.category, cat.cnt))
                    }
                }
                _categoryItems.value = items
            } catch (e: Exception) {
                // On failure the category list stays as it was, empty on first load.
                Log.e(TAG, "Error loading categories", e)
            }
        }
    }

    fun selectCategory(category: String?) {
        // "All" maps to null, meaning no category filter. The query is cleared because a non-empty
        // search would otherwise take precedence over the new category.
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

    fun setYearFilter(year: Int?) {
        _selectedYear.value = year
        loadChannels()
    }

    fun toggleGenre(genre: String) {
        val current = _selectedGenres.value.toMutableSet()
        // Working on a copy matters: StateFlow compares by equality, so mutating the current set
        // in place and reassigning it would not emit.
        if (genre in current) current.remove(genre) else current.add(genre)
        _selectedGenres.value = current
        loadChannels()
    }

    fun setGenres(genres: Set<String>) {
        _selectedGenres.value = genres
        loadChannels()
    }

    fun search(query: String) {
        _searchQuery.value = query
        searchJob?.cancel()
        // Clearing the search reloads at once and, via the cancel above, drops any pending delayed
        // reload.
        if (query.isEmpty()) {
            loadChannels()
            return
        }
        searchJob = viewModelScope.launch {
            // Each keystroke cancels the previous job, so only the last one after 300 ms without
            // input reloads. _searchQuery is already updated, so any other setter that reloads in
            // that window also uses the new query.
            delay(300)
            loadChannels()
        }
    }

    /**
     * The list is not reloaded here; it changes only if the collected repository flow re-emits.
     */
    fun toggleFavorite(channelId: String) {
        viewModelScope.launch {
            channelRepository.toggleFavorite(channelId)
        }
    }

    companion object {
        private const val TAG = "MoviesViewModel"

        // Regex to extract (YYYY) year from movie name
        private val YEAR_REGEX = Regex("""\((\d{4})\)""")

        /**
         * Takes the first four digits in parentheses and accepts 1900..2030. "Film (1999)" gives
         * 1999, while "Film (1850)" and "Film 1999" give null.
         */
        fun extractYear(name: String): Int? = YEAR_REGEX.find(name)?.groupValues?.get(1)
            ?.toIntOrNull()?.takeIf { it in 1900..2030 }

        // Known genre keywords — match case-insensitively against category names
        val GENRE_FILTERS = listOf(
            "Action" to listOf("action", "aksiyon"),
            "Action & Adventure" to listOf("action & adventure", "action adventure"),
            "Adventure" to listOf("adventure", "macera"),
            "Animation" to listOf("animation", "animasyon"),
            "Biography" to listOf("biography", "biyografi"),
            "Comedy" to listOf("comedy", "komedi"),
            "Crime" to listOf("crime", "suç"),
            "Documentary" to listOf("documentary", "belgesel"),
            "Drama" to listOf("drama"),
            "Family" to listOf("family", "aile"),
            "Fantasy" to listOf("fantasy", "fantastik"),
            "History" to listOf("history", "tarih"),
            "Horror" to listOf("horror", "korku"),
            "Kids" to listOf("kids", "çocuk", "children"),
            "Music" to listOf("music", "müzik"),
            "Mystery" to listOf("mystery", "gizem"),
            "News" to listOf("news", "haber"),
            "Reality" to listOf("reality"),
            "Romance" to listOf("romance", "romantik", "aşk"),
            "Sci-Fi & Fantasy" to listOf("sci-fi & fantasy", "sci-fi fantasy"),
            "Science Fiction" to listOf("science fiction", "sci-fi", "bilim kurgu"),
            "Soap" to listOf("soap"),
            "Talk" to listOf("talk"),
            "Thriller" to listOf("thriller", "gerilim"),
            "TV Movie" to listOf("tv movie"),
            "War" to listOf("war", "savaş"),
            "War & Politics" to listOf("war & politics", "war politics"),
            "Western" to listOf("western", "kovboy")
        )

        /**
         * An unknown label returns false. Matching is a lowercase substring test, so "Action &
         * Adventure Movies" matches Action, Adventure and Action & Adventure.
         */
        fun categoryMatchesGenre(category: String, genreLabel: String): Boolean {
            val keywords = GENRE_FILTERS.firstOrNull { it.first == genreLabel }?.second ?: return false
            val lower = category.lowercase()
            return keywords.any { lower.contains(it) }
        }

        /**
         * An empty set yields false, which is why loadChannels only applies this filter when
         * genres are selected.
         */
        fun categoryMatchesAnyGenre(category: String, genres: Set<String>): Boolean =
            genres.any { categoryMatchesGenre(category, it) }
    }
}
