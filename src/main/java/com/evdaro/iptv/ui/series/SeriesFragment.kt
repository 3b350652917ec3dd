/*
 * Shows a series list beside a category list. It wires search, sort and filter controls to
 * SeriesViewModel and redraws the views from its flows. onViewCreated builds the repository and
 * view model, binds the views, attaches adapters and listeners, and then starts one coroutine per
 * flow on the view lifecycle scope, so collection ends when the view is destroyed. Most controls
 * only call view-model methods, and the screen changes when the matching flow emits. Category
 * search is the exception: it filters the adapter's list locally. Tapping a series opens
 * MovieDetailFragment on the back stack.
 */
package com.evdaro.iptv.ui.series

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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
import com.evdaro.iptv.ui.movies.MovieDetailFragment
import com.evdaro.iptv.ui.movies.MoviesViewModel
import com.evdaro.iptv.ui.movies.SortMode
import kotlinx.coroutines.launch

class SeriesFragment : Fragment() {

    private lateinit var viewModel: SeriesViewModel
    private lateinit var channelsRecycler: RecyclerView
    private lateinit var categoryRecycler: RecyclerView
    private lateinit var emptyText: TextView
    private lateinit var channelAdapter: ChannelAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var searchInput: EditText
    private lateinit var searchCategory: EditText
    private lateinit var channelCountText: TextView
    private lateinit var sortAz: TextView
    private lateinit var sortRecent: TextView
    private lateinit var sortRating: TextView
    private lateinit var sortDirection: TextView
    /**
     * These two are nullable and looked up like the rest, so a layout without them leaves them
     * null and every use goes through a safe call.
     */
    private var filterGenre: TextView? = null
    private var filterYear: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_series, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new repository is built each time the view is created, but the factory lambda runs
        // only when the ViewModelProvider has no SeriesViewModel stored for this fragment yet.
        val db = AppDatabase.getDatabase(requireContext())
        val repo = ChannelRepository(db.channelDao(), db.favoriteDao())
        // Kept with the fragment, as in MoviesFragment.
        viewModel = ViewModelProvider(this, viewModelFactory { initializer { SeriesViewModel(repo) } })[SeriesViewModel::class.java]

        channelsRecycler = view.findViewById(R.id.channels_recycler)
        categoryRecycler = view.findViewById(R.id.category_recycler)
        emptyText = view.findViewById(R.id.empty_text)
        searchInput = view.findViewById(R.id.search_input)
        searchCategory = view.findViewById(R.id.search_category)
        channelCountText = view.findViewById(R.id.channel_count_text)
        sortAz = view.findViewById(R.id.sort_az)
        sortRecent = view.findViewById(R.id.sort_recent)
        sortRating = view.findViewById(R.id.sort_rating)
        sortDirection = view.findViewById(R.id.sort_direction)
        filterGenre = view.findViewById(R.id.filter_genre)
        filterYear = view.findViewById(R.id.filter_year)

        // Must run after the view fields above are assigned, because it reads the lateinit sort
        // views directly, and reading them earlier throws UninitializedPropertyAccessException.
        setupSortButtons()

        categoryAdapter = CategoryAdapter(
            onCategoryClick = { category -> viewModel.selectCategory(category) }
        )
        categoryRecycler.layoutManager = LinearLayoutManager(requireContext())
        categoryRecycler.adapter = categoryAdapter

        // Opening a series replaces the shared container. addToBackStack(null) lets Back return
        // here, and the four fades cover enter, exit, pop-enter and pop-exit.
        channelAdapter = ChannelAdapter(
            onChannelClick = { channel ->
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.fragment_container, MovieDetailFragment.newInstance(channel))
                    .addToBackStack(null)
                    .commit()
            },
            onFavoriteClick = { channel -> viewModel.toggleFavorite(channel.id) }
        )
        channelsRecycler.layoutManager = LinearLayoutManager(requireContext())
        channelsRecycler.adapter = channelAdapter

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit sends the whole current text to the view model, and a null Editable is
            // sent as an empty string.
            override fun afterTextChanged(s: Editable?) { viewModel.search(s?.toString() ?: "") }
        })

        searchCategory.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Filtering is case-insensitive and happens only in the adapter, from
                // categoryItems.value at that moment. The "All" entry is kept for any query, so
                // "dra" keeps "Drama" and "All". The next categoryItems emission (collected below)
                // submits the full list again.
                val query = s?.toString()?.lowercase() ?: ""
                val allCats = viewModel.categoryItems.value
                if (query.isEmpty()) categoryAdapter.submitList(allCats)
                else categoryAdapter.submitList(allCats.filter {
                    it.name.lowercase().contains(query) || it.name == "All"
                })
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.channels.collect { channels ->
                channelAdapter.submitList(channels)
                // Jumps back to the top after every emission, so a new sort or filter result
                // starts from its first item.
                channelsRecycler.scrollToPosition(0)
                // The empty text and the list swap visibility. The count still updates on empty
                // input, for example showing "0 series".
                emptyText.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
                channelsRecycler.visibility = if (channels.isEmpty()) View.GONE else View.VISIBLE
                channelCountText.text = "${channels.size} series"
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Submits the whole category list as emitted, regardless of any text in the category
            // search box.
            viewModel.categoryItems.collect { categories ->
                categoryAdapter.submitList(categories)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Restyles the sort buttons on every sortMode emission, including the current value as
            // soon as collection starts.
            viewModel.sortMode.collect { updateSortButtonStyles(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // True (ascending) shows the down arrow and false shows the up arrow.
            viewModel.sortAscending.collect { asc ->
                sortDirection.text = if (asc) "  ↓  " else "  ↑  "
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedGenres.collect { genres ->
                filterGenre?.let {
                    // A non-empty set shows its count with the active colors, so two genres read
                    // "2 selected ✕". An empty set restores the idle label and colors.
                    if (genres.isNotEmpty()) {
                        it.text = "  🎭 ${genres.size} selected ✕  "
                        it.setTextColor(Color.WHITE)
                        it.setBackgroundColor(0xFFE91E63.toInt())
                    } else {
                        it.text = "  🎭 Genre ▾  "
                        it.setTextColor(0xFF94A3B8.toInt())
                        it.setBackgroundColor(0xFF1E293B.toInt())
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedYear.collect { year ->
                filterYear?.let {
                    // A null year means no year filter, which restores the idle label.
                    if (year != null) {
                        it.text = "  📅 $year ✕  "
                        it.setTextColor(Color.WHITE)
                        it.setBackgroundColor(0xFFE91E63.toInt())
                    } else {
                        it.text = "  📅 Year  "
                        it.setTextColor(0xFF94A3B8.toInt())
                        it.setBackgroundColor(0xFF1E293B.toInt())
                    }
                }
            }
        }
    }

    private fun setupSortButtons() {
        // Each sort control also scrolls to the top immediately, on top of the scroll done when
        // channels emits.
        sortAz.setOnClickListener { viewModel.setSortMode(SortMode.AZ); channelsRecycler.scrollToPosition(0) }
        sortRecent.setOnClickListener { viewModel.setSortMode(SortMode.RECENT); channelsRecycler.scrollToPosition(0) }
        sortRating.setOnClickListener { viewModel.setSortMode(SortMode.RATING); channelsRecycler.scrollToPosition(0) }
        sortDirection.setOnClickListener { viewModel.toggleSortDirection(); channelsRecycler.scrollToPosition(0) }
        // A long press on a filter clears it
        filterYear?.setOnClickListener { showYearFilterDialog() }
        filterYear?.setOnLongClickListener { viewModel.setYearFilter(null); channelsRecycler.scrollToPosition(0); true }
        filterGenre?.setOnClickListener { showGenreFilterDialog() }
        filterGenre?.setOnLongClickListener { viewModel.setGenres(emptySet()); channelsRecycler.scrollToPosition(0); true }
    }

    /**
     * Every button is first reset to the idle colors, so only one stays highlighted. The when has
     * no else branch, so it compiles only while these three cases cover SortMode.
     */
    private fun updateSortButtonStyles(activeMode: SortMode) {
        val sortButtons = listOf(sortAz, sortRecent, sortRating)
        sortButtons.forEach { btn ->
            btn.setTextColor(0xFF94A3B8.toInt())
            btn.setBackgroundColor(0xFF1E293B.toInt())
        }
        val activeBtn = when (activeMode) {
            SortMode.AZ -> sortAz
            SortMode.RECENT -> sortRecent
            SortMode.RATING -> sortRating
        }
        activeBtn.setTextColor(Color.WHITE)
        activeBtn.setBackgroundColor(0xFFE91E63.toInt())
    }

    private fun showGenreFilterDialog() {
        // Genre names are the first element of each MoviesViewModel.GENRE_FILTERS pair, so series
        // and movies share one genre list. Genres already selected are pre-ticked.
        val genreNames = MoviesViewModel.GENRE_FILTERS.map { it.first }
        val currentGenres = viewModel.selectedGenres.value
        val checkedItems = BooleanArray(genreNames.size) { genreNames[it] in currentGenres }
        // Ticks change only this copy. The view model sees them only on Apply, and Cancel drops
        // them.
        val tempSelected = currentGenres.toMutableSet()
        AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Dialog)
            .setTitle("🎭 Select Genres")
            .setMultiChoiceItems(genreNames.toTypedArray(), checkedItems) { _, index, isChecked ->
                if (isChecked) tempSelected.add(genreNames[index]) else tempSelected.remove(genreNames[index])
            }
            .setPositiveButton("✓ Apply") { dialog, _ ->
                viewModel.setGenres(tempSelected.toSet())
                channelsRecycler.scrollToPosition(0)
                dialog.dismiss()
            }
            .setNeutralButton("✕ Clear All") { dialog, _ ->
                viewModel.setGenres(emptySet())
                channelsRecycler.scrollToPosition(0)
                dialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show().also { dialog ->
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(0xFFE91E63.toInt())
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.WHITE)
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(0xFFFF9800.toInt())
            }
    }

    private fun showYearFilterDialog() {
        // With no years available, the method returns without showing anything.
        val years = viewModel.availableYears.value
        if (years.isEmpty()) return
        val yearNames = mutableListOf("All Years")
        yearNames.addAll(years.map { it.toString() })
        val currentSelected = viewModel.selectedYear.value
        // "All Years" is prepended at index 0, so years shift by one. With years [2020, 2021] and
        // 2021 selected, the list is ["All Years", "2020", "2021"] and the index is 2. A selected
        // year missing from the list falls back to 0.
        val currentIndex = if (currentSelected != null) yearNames.indexOf(currentSelected.toString()).takeIf { it >= 0 } ?: 0 else 0
        AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Dialog)
            .setTitle("📅 Filter by Year")
            .setSingleChoiceItems(yearNames.toTypedArray(), currentIndex) { dialog, index ->
                if (index == 0) viewModel.setYearFilter(null)
                else viewModel.setYearFilter(yearNames[index].toIntOrNull())
                channelsRecycler.scrollToPosition(0)
                dialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show().also { dialog ->
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.WHITE)
            }
    }
}
