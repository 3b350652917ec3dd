/*
 * Builds the Live TV screen: a category list, a channel list, a channel search and a category
 * filter, all served by one LiveTVViewModel. Input flows one way. A category tap goes to
 * selectCategory, search text goes to search, filter text goes to the adapter, a channel tap
 * starts PlayerActivity, and the favourite action calls toggleFavorite. Results come back through
 * two Flows, channels and categoryItems, which are collected while the view exists.
 */
package com.evdaro.iptv.ui.livetv

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.repository.ChannelRepository
import com.evdaro.iptv.ui.livetv.adapters.CategoryAdapter
import com.evdaro.iptv.ui.livetv.adapters.ChannelAdapter
import com.evdaro.iptv.ui.player.PlayerActivity
import kotlinx.coroutines.launch

/**
 * Live TV tab: categories (country groups, drill-down and the adult PIN are CategoryAdapter's),
 * the channels of the picked category or of the search, and a tap that plays the channel.
 */
class LiveTVFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_livetv, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns the process-wide database. The repository built from its DAOs is created only
        // when the factory runs, which happens on the first ViewModel lookup for this fragment.
        val db = AppDatabase.getDatabase(requireContext())
        // Kept with the fragment, as in MoviesFragment, so it is cleared with it.
        val viewModel = ViewModelProvider(this, viewModelFactory { initializer { LiveTVViewModel(ChannelRepository(db.channelDao(), db.favoriteDao())) } })[LiveTVViewModel::class.java]

        val channelsRecycler: RecyclerView = view.findViewById(R.id.channels_recycler)
        val categoryRecycler: RecyclerView = view.findViewById(R.id.category_recycler)
        val emptyText: TextView = view.findViewById(R.id.empty_text)
        val channelCountText: TextView = view.findViewById(R.id.channel_count_text)

        // A category tap only informs the ViewModel. The channel list changes through the channels
        // Flow collected below.
        val categoryAdapter = CategoryAdapter { category -> viewModel.selectCategory(category) }
        categoryRecycler.layoutManager = LinearLayoutManager(requireContext())
        categoryRecycler.adapter = categoryAdapter

        // The first lambda handles a play tap and the second handles the favourite action.
        val channelAdapter = ChannelAdapter(
            { channel ->
                // Same extras as HomeFragment.launchPlayer.
                startActivity(Intent(requireActivity(), PlayerActivity::class.java).apply {
                    putExtra("channel", channel)
                    // is_live is set to true for every channel started from this tab.
                    putExtra("is_live", true)
                })
            },
            { channel -> viewModel.toggleFavorite(channel.id) }
        )
        channelsRecycler.layoutManager = LinearLayoutManager(requireContext())
        channelsRecycler.adapter = channelAdapter

        view.findViewById<EditText>(R.id.search_input).doAfterTextChanged {
            // Runs on every edit, including each keystroke. A null Editable is passed to search as
            // the empty string.
            viewModel.search(it?.toString() ?: "")
        }
        // The adapter keeps the query, so categories loaded later are filtered too.
        view.findViewById<EditText>(R.id.search_category).doAfterTextChanged {
            categoryAdapter.filterByQuery(it?.toString() ?: "")
        }

        // Collected in viewLifecycleOwner's scope, so collection stops when the view is destroyed
        // and starts again with the next view. In the fragment's own scope it would outlive the
        // view and keep writing to old views.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.channels.collect { channels ->
                channelAdapter.submitList(channels)
                // An empty result swaps the list for emptyText, and the count text still shows "0
                // channels".
                emptyText.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
                channelsRecycler.visibility = if (channels.isEmpty()) View.GONE else View.VISIBLE
                channelCountText.text = "${channels.size} channels"
            }
        }
        // Each new category list replaces the adapter's list. The filter query the adapter holds
        // then applies to the new list.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.categoryItems.collect { items -> categoryAdapter.submitList(items) }
        }
    }
}
