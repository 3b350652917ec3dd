/*
 * Shows the user's favorite channels in a three-column grid and lets tabs narrow them by content
 * type. A repository flow fills an in-memory cache, and tab clicks change the current filter. Both
 * paths end in applyFilter, which pushes the filtered list to the adapter and updates the empty
 * message and the count header. The filter is held by the fragment rather than its view, so
 * onResume re-applies it and restores the highlighted tab after returning from a detail screen or
 * the player. The repository and views are assigned in onViewCreated and must exist before any
 * filtering runs.
 */
package com.evdaro.iptv.ui.mylist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.repository.ChannelRepository
import com.evdaro.iptv.ui.adapters.ChannelGridAdapter
import com.evdaro.iptv.ui.movies.MovieDetailFragment
import com.evdaro.iptv.ui.player.PlayerActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * User's favorites library.
 *
 * Responsibilities:
 *   • Tabs are strict content-type filters: All / Live TV / Movies / Series.
 *     Filter decisions are based solely on Channel.contentType.
 *   • Clicking a favorite dispatches via ContentType:
 *       LIVE_TV → PlayerActivity
 *       MOVIE   → MovieDetailFragment
 *       SERIES  → MovieDetailFragment
 */
class MyListFragment : Fragment() {

    private lateinit var channelRepository: ChannelRepository
    private lateinit var adapter: ChannelGridAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyMessage: TextView
    private lateinit var headerTitle: TextView
    private lateinit var tabAll: TextView
    private lateinit var tabLive: TextView
    private lateinit var tabMovies: TextView
    private lateinit var tabSeries: TextView

    /**
     * Latest full favorites list from the flow, kept so that switching tabs refilters locally
     * without querying again.
     */
    private var allFavorites: List<Channel> = emptyList()
    /**
     * Null means the All tab; otherwise only favorites of exactly this type are shown.
     */
    private var currentFilter: ContentType? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_my_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val database = AppDatabase.getDatabase(requireContext())
        channelRepository = ChannelRepository(database.channelDao(), database.favoriteDao())

        recyclerView = view.findViewById(R.id.mylist_recycler)
        emptyMessage = view.findViewById(R.id.mylist_empty)
        headerTitle  = view.findViewById(R.id.mylist_title)
        tabAll       = view.findViewById(R.id.tab_all)
        tabLive      = view.findViewById(R.id.tab_live)
        tabMovies    = view.findViewById(R.id.tab_movies)
        tabSeries    = view.findViewById(R.id.tab_series)

        // Click routing depends only on contentType: live channels open the player activity
        // directly, while movies and series open the detail screen inside this activity.
        adapter = ChannelGridAdapter { channel ->
            when (channel.contentType) {
                ContentType.LIVE_TV -> {
                    val intent = Intent(requireContext(), PlayerActivity::class.java).apply {
                        putExtra("channel", channel)
                        putExtra("is_live", true)
                    }
                    startActivity(intent)
                }
                ContentType.MOVIE, ContentType.SERIES -> {
                    // Replaces the shared container and adds the transaction to the back stack so
                    // Back returns here; this fragment instance keeps currentFilter while its view
                    // is rebuilt.
                    parentFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out,
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        )
                        .replace(R.id.fragment_container, MovieDetailFragment.newInstance(channel))
                        .addToBackStack(null)
                        .commit()
                }
            }
        }

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter

        tabAll.setOnClickListener    { setFilter(null) }
        tabLive.setOnClickListener   { setFilter(ContentType.LIVE_TV) }
        tabMovies.setOnClickListener { setFilter(ContentType.MOVIE) }
        tabSeries.setOnClickListener { setFilter(ContentType.SERIES) }

        // Bound to the view lifecycle, so collection stops when the view is destroyed.
        // collectLatest handles only the newest list, and each emission refilters with the current
        // tab; for example, unfavoriting a movie while on Movies removes it at once.
        viewLifecycleOwner.lifecycleScope.launch {
            channelRepository.getFavoriteChannels().collectLatest { list ->
                allFavorites = list
                applyFilter()
            }
        }
    }

    private fun setFilter(type: ContentType?) {
        currentFilter = type
        // Dims every tab and clears its background, then brightens only the selected one, so
        // exactly one tab looks active.
        listOf(tabAll, tabLive, tabMovies, tabSeries).forEach {
            it.alpha = 0.5f
            it.setBackgroundResource(0)
        }
        // Covers null plus each content type, so every filter value maps to a tab.
        val selected = when (type) {
            null -> tabAll
            ContentType.LIVE_TV -> tabLive
            ContentType.MOVIE -> tabMovies
            ContentType.SERIES -> tabSeries
        }
        selected.alpha = 1f
        applyFilter()
    }

    private fun applyFilter() {
        val filtered = if (currentFilter == null) {
            allFavorites
        } else {
            allFavorites.filter { it.contentType == currentFilter }
        }
        adapter.submitList(filtered)
        emptyMessage.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
        recyclerView.visibility  = if (filtered.isEmpty()) View.GONE else View.VISIBLE
        // The count reflects the filtered list, not all favorites: with 5 favorites of which 2 are
        // movies, the Movies tab shows My List (2).
        headerTitle.text         = "My List (${filtered.size})"
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated never highlights a tab, so this call also styles the All tab on first
        // display; until the flow emits, applyFilter works on the cached list, which may still be
        // empty or stale.
        setFilter(currentFilter)
    }
}
