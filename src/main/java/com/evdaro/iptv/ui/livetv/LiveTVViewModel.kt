/*
 * Holds the live TV screen's state as read-only StateFlows: channels, category chips with counts,
 * the selected category and the search text. Construction loads the categories once and starts a
 * channel query. Picking a category or searching restarts that query, which first cancels the
 * previous collection so only the newest filter writes the list. Search text takes priority over
 * the category, and picking a category clears the search.
 */
package com.evdaro.iptv.ui.livetv

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.repository.ChannelRepository
import com.evdaro.iptv.ui.livetv.adapters.CategoryItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LiveTVViewModel(
    private val channelRepository: ChannelRepository
) : ViewModel() {

    companion object {
        private const val TAG = "LiveTVViewModel"
    }

    private val _channels = MutableStateFlow<List<Channel>>(emptyList())
    val channels: StateFlow<List<Channel>> = _channels.asStateFlow()

    private val _categoryItems = MutableStateFlow<List<CategoryItem>>(emptyList())
    val categoryItems: StateFlow<List<CategoryItem>> = _categoryItems.asStateFlow()

    private val _selectedCategory = MutableStateFlow<String?>(null) // null = All
    val selectedCategory: StateFlow<String?> = _selectedCategory.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * The running collection of the current channel query, cancelled on each reload so an older
     * flow cannot keep overwriting _channels.
     */
    private var channelJob: Job? = null

    init {
        loadCategories()
        loadChannels()
    }

    private fun loadChannels() {
        channelJob?.cancel()

        channelJob = viewModelScope.launch {
            _isLoading.value = true
            val category = _selectedCategory.value
            val query = _searchQuery.value

            // Branch order matters: a non-empty query wins, then "Favorite", then a "country:"
            // prefix, then an exact category. For example, "country:DE" becomes a prefix query for
            // "DE".
            val flow = when {
                query.isNotEmpty() -> channelRepository.searchChannelsByType(ContentType.LIVE_TV, query)
                category == "Favorite" -> channelRepository.getFavoriteChannels()
                category?.startsWith("country:") == true -> {
                    val countryCode = category.removePrefix("country:")
                    channelRepository.getChannelsByTypeAndCategoryPrefix(ContentType.LIVE_TV, countryCode)
                }
                category != null -> channelRepository.getChannelsByTypeAndCategory(ContentType.LIVE_TV, category)
                else -> channelRepository.getChannelsByType(ContentType.LIVE_TV)
            }

            // The collection keeps running for as long as the flow emits. Each emission replaces
            // the list and clears the loading flag, so isLoading stays true until the first result
            // arrives.
            flow.collect { list ->
                Log.d(TAG, "Loaded ${list.size} Live TV channels " +
                      "(category: ${category ?: "All"}, search: '$query')")
                _channels.value = list
                _isLoading.value = false
            }
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            // If the lookup throws, the error is logged and categoryItems keeps its previous
            // value, which starts out empty.
            try {
                val categoryCounts = channelRepository.getCategoryCountsByType(ContentType.LIVE_TV)
                Log.d(TAG, "Found ${categoryCounts.size} Live TV categories")

                val totalCount = categoryCounts.sumOf { it.cnt }
                val items = mutableListOf<CategoryItem>()
                // The "All" count is the sum of every category count, for example 12 + 30 = 42. It
                // starts selected to match the null initial selection. The "Favorite" count is
                // fixed at 0.
                items.add(CategoryItem(name = "All", count = totalCount, isSelected = true))
                items.add(CategoryItem(name = "Favorite", count = 0))

                categoryCounts.forEach { categoryCount ->
                    Log.d(TAG, "  Category: ${categoryCount.category} (${categoryCount.cnt})")
                    items.add(CategoryItem(name = categoryCount.category, count = categoryCount.cnt))
                }

                _categoryItems.value = items
            } catch (e: Exception) {
                Log.e(TAG, "Error loading categories", e)
            }
        }
    }

    fun selectCategory(category: String?) {
        // The "All" label maps back to null so that loadChannels takes the unfiltered branch.
        _selectedCategory.value = if (category == "All") null else category
        _searchQuery.value = ""
        loadChannels()
    }

    fun search(query: String) {
        _searchQuery.value = query
        loadChannels()
    }

    fun toggleFavorite(channelId: String) {
        viewModelScope.launch {
            // The channel list is not reloaded here.
            channelRepository.toggleFavorite(channelId)
        }
    }
}
