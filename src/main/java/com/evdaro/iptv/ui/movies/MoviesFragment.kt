/*
 * Shows a browsable movie list with a genre category list, text search, three sort modes, a sort
 * direction toggle, and year and genre filter dialogs. It builds a MoviesViewModel from a
 * repository over the app database, then starts collectors tied to the view lifecycle. These
 * collectors push the view model's flows into the two adapters and into the button labels and
 * colours. User input goes the other way, through view model calls, so the view model holds all
 * list state. The dialogs read the view model's current values when they open. Tapping a movie
 * swaps in the detail fragment on the back stack.
 */
package com.evdaro.iptv.ui.movies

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
import kotlinx.coroutines.launch

class MoviesFragment : Fragment() {

    /**
     * Each lateinit field is assigned in onViewCreated, so reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MoviesViewModel
    private lateinit var channelsRecycler: RecyclerView
    private lateinit var categoryRecycler: RecyclerView
    private lateinit var emptyText: TextView
    private lateinit var searchInput: EditText
    private lateinit var searchCategory: EditText
    private lateinit var channelCountText: TextView
    private lateinit var sortAz: TextView
    private lateinit var sortRecent: TextView
    private lateinit var sortRating: TextView
    private lateinit var sortDirection: TextView
    private lateinit var filterYear: TextView
    private lateinit var filterGenre: TextView
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var channelAdapter: ChannelAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_movies, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A repository is built on every view creation, but the factory's initializer runs only
        // when no MoviesViewModel exists yet, so a rebuilt view keeps the first view model and its
        // original repository.
        val db = AppDatabase.getDatabase(requireContext())
        val repository = ChannelRepository(db.channelDao(), db.favoriteDao())
        // The view model lives as long as the fragment, so a view rebuilt on return from the
        // detail screen keeps the chosen filters, and it is cleared with the fragment.
        viewModel = ViewModelProvider(this, viewModelFactory { initializer { MoviesViewModel(repository) } })[MoviesViewModel::class.java]

        channelsRecycler     = view.findViewById(R.id.channels_recycler)
        categoryRecycler     = view.findViewById(R.id.category_recycler)
        emptyText            = view.findViewById(R.id.empty_text)
        searchInput          = view.findViewById(R.id.search_input)
        searchCategory       = view.findViewById(R.id.search_category)
        channelCountText     = view.findViewById(R.id.channel_count_text)
        sortAz               = view.findViewById(R.id.sort_az)
        sortRecent           = view.findViewById(R.id.sort_recent)
        sortRating           = view.findViewById(R.id.sort_rating)
        sortDirection        = view.findViewById(R.id.sort_direction)
        filterYear           = view.findViewById(R.id.filter_year)
        filterGenre          = view.findViewById(R.id.filter_genre)

        // This must run after the view lookups above, because it attaches listeners to those
        // views; the listeners read viewModel and channelsRecycler only when clicked, so
        // registering them before the adapters exist is fine.
        setupSortButtons()

        // Tapping a category row only informs the view model; the narrowed movie list comes back
        // through the channels collector below.
        categoryAdapter = CategoryAdapter { genre ->
            viewModel.selectCategory(genre)
        }
        categoryRecycler.layoutManager = LinearLayoutManager(requireContext())
        categoryRecycler.adapter = categoryAdapter

        // The first callback opens the detail screen by replacing fragment_container, which tears
        // down this view; addToBackStack lets Back return here and rebuild it. The second callback
        // toggles the favourite by channel id.
        channelAdapter = ChannelAdapter(
            { channel ->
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
            },
            { channel -> viewModel.toggleFavorite(channel.id) }
        )
        channelsRecycler.layoutManager = LinearLayoutManager(requireContext())
        channelsRecycler.adapter = channelAdapter

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit sends the whole current text, and a null Editable becomes an empty
                // query.
                viewModel.search(s?.toString() ?: "")
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Genre category search
        searchCategory.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Genre search filters the view model's current category list locally instead of
                // asking the view model. Both sides are lowercased for a case-insensitive
                // substring match, and the "All" row is always kept, so "act" keeps "Action" and
                // "All".
                val query = s?.toString()?.lowercase() ?: ""
                val all = viewModel.categoryItems.value
                if (query.isEmpty()) {
                    categoryAdapter.submitList(all)
                } else {
                    categoryAdapter.submitList(
                        all.filter { it.name.lowercase().contains(query) || it.name == "All" }
                    )
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Collect channels (movies list)
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission replaces the list, jumps to the top, and shows either the list or the
            // empty text. For example, an empty list hides the recycler, shows emptyText and sets
            // the count to "0 movies".
            viewModel.channels.collect { channels ->
                channelAdapter.submitList(channels)
                channelsRecycler.scrollToPosition(0)
                emptyText.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
                channelsRecycler.visibility = if (channels.isEmpty()) View.GONE else View.VISIBLE
                channelCountText.text = "${channels.size} movies"
            }
        }

        // Collect genre categories
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.categoryItems.collect { items ->
                categoryAdapter.submitList(items)
            }
        }

        // Sort mode
        viewLifecycleOwner.lifecycleScope.launch {
            // Styles follow the view model rather than the clicks, so a rebuilt view highlights
            // the mode that is already chosen.
            viewModel.sortMode.collect { mode -> updateSortButtonStyles(mode) }
        }

        // Sort direction
        viewLifecycleOwner.lifecycleScope.launch {
            // Ascending order is shown as ↓, descending as ↑.
            viewModel.sortAscending.collect { asc ->
                sortDirection.text = if (asc) "  ↓  " else "  ↑  "
            }
        }

        // Year badge on button
        viewLifecycleOwner.lifecycleScope.launch {
            // A chosen year turns the button pink with a ✕ mark; null restores the grey default.
            // Tapping the button still opens the dialog, where "All Years" clears the filter.
            viewModel.selectedYear.collect { year ->
                if (year != null) {
                    filterYear.text = "  📅 $year  ✕"
                    filterYear.setTextColor(Color.WHITE)
                    filterYear.setBackgroundColor(0xFFE91E63.toInt())
                } else {
                    filterYear.text = "  📅 Year  "
                    filterYear.setTextColor(0xFF94A3B8.toInt())
                    filterYear.setBackgroundColor(0xFF1E293B.toInt())
                }
            }
        }

        // Genre badge on button
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedGenres.collect { genres ->
                if (genres.isNotEmpty()) {
                    // The label shows only a count, so two chosen genres read "🎭 2 selected ✕".
                    filterGenre.text = "  🎭 ${genres.size} selected ✕  "
                    filterGenre.setTextColor(Color.WHITE)
                    filterGenre.setBackgroundColor(0xFFE91E63.toInt())
                } else {
                    filterGenre.text = "  🎭 Genre ▾  "
                    filterGenre.setTextColor(0xFF94A3B8.toInt())
                    filterGenre.setBackgroundColor(0xFF1E293B.toInt())
                }
            }
        }
    }

    /**
     * Every sort or direction change scrolls the movie list back to the top, so the user sees the
     * start of the newly ordered list.
     */
    private fun setupSortButtons() {
        sortAz.setOnClickListener {
            viewModel.setSortMode(SortMode.AZ)
            channelsRecycler.scrollToPosition(0)
        }
        sortRecent.setOnClickListener {
            viewModel.setSortMode(SortMode.RECENT)
            channelsRecycler.scrollToPosition(0)
        }
        sortRating.setOnClickListener {
            viewModel.setSortMode(SortMode.RATING)
            channelsRecycler.scrollToPosition(0)
        }
        sortDirection.setOnClickListener {
            viewModel.toggleSortDirection()
            channelsRecycler.scrollToPosition(0)
        }
        filterYear.setOnClickListener {
            showYearFilterDialog()
        }
        filterGenre.setOnClickListener {
            showGenreFilterDialog()
        }
        // Long-press clears all genres directly; returning true consumes the press so no click
        // follows and the dialog does not open.
        filterGenre.setOnLongClickListener {
            viewModel.setGenres(emptySet())
            channelsRecycler.scrollToPosition(0)
            true
        }
    }

    /**
     * With no available years the button does nothing. Otherwise the list is "All Years" followed
     * by each year in the order the view model gives.
     */
    private fun showYearFilterDialog() {
        val years = viewModel.availableYears.value
        if (years.isEmpty()) return

        val items = mutableListOf("All Years")
        items.addAll(years.map { it.toString() })

        val current = viewModel.selectedYear.value
        // A selected year missing from the current list falls back to index 0. With years [2024,
        // 2023] and 2023 selected, indexOf gives 1, so row 2 is checked.
        val checked = if (current != null && years.indexOf(current) >= 0) {
            years.indexOf(current) + 1  // +1 because index 0 = "All Years"
        } else 0

        AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Dialog)
            .setTitle("Filter by Year")
            .setSingleChoiceItems(items.toTypedArray(), checked) { dialog, which ->
                if (which == 0) viewModel.setYearFilter(null)
                else viewModel.setYearFilter(items[which].toIntOrNull())
                // Choosing a row applies it at once and closes the dialog. Row 0 maps to null, and
                // any other row's label is parsed back to its year.
                channelsRecycler.scrollToPosition(0)
                dialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * All three buttons are reset to grey first, so only one is ever highlighted. The when has no
     * else branch, so it must cover each SortMode value.
     */
    private fun updateSortButtonStyles(activeMode: SortMode) {
        val all = listOf(sortAz, sortRecent, sortRating)
        all.forEach { it.setTextColor(0xFF94A3B8.toInt()); it.setBackgroundColor(0xFF1E293B.toInt()) }
        val active = when (activeMode) {
            SortMode.AZ     -> sortAz
            SortMode.RECENT -> sortRecent
            SortMode.RATING -> sortRating
        }
        active.setTextColor(Color.WHITE)
        active.setBackgroundColor(0xFFE91E63.toInt())
    }

    private fun showGenreFilterDialog() {
        // Labels come from the first element of each GENRE_FILTERS entry, and the checked array
        // lines up with them by index.
        val genreLabels = MoviesViewModel.GENRE_FILTERS.map { it.first }
        val selected = viewModel.selectedGenres.value
        val checked = genreLabels.map { label -> selected.contains(label) }.toBooleanArray()
        // Work on a mutable copy so multi-choice dialog can update it directly
        val workingSet = selected.toMutableSet()

        val dialog = AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Dialog)
            .setTitle("🎭 Select Genres")
            .setMultiChoiceItems(genreLabels.toTypedArray(), checked) { _, which, isChecked ->
                if (isChecked) workingSet.add(genreLabels[which])
                else workingSet.remove(genreLabels[which])
            }
            .setPositiveButton("✓ Apply") { dialog, _ ->
                viewModel.setGenres(workingSet.toSet())
                // Apply passes a read-only copy, so later edits to workingSet cannot reach the
                // view model.
                channelsRecycler.scrollToPosition(0)
                dialog.dismiss()
            }
            .setNeutralButton("✕ Clear All") { dialog, _ ->
                viewModel.setGenres(emptySet())
                channelsRecycler.scrollToPosition(0)
                dialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()

        // Style buttons — pink apply, orange clear, white cancel
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(0xFFE91E63.toInt())
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(0xFFFF9800.toInt())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.WHITE)
    }
}
