/*
 * Builds the home screen out of a hero carousel and several horizontal rows, each filled from one
 * flow on HomeViewModel. onViewCreated looks up the views, creates the adapters with their click
 * handlers, attaches layout managers and TV focus handling, and then starts one coroutine per flow
 * that pushes each new list into its adapter. Genre rows are not in the layout: every emission
 * clears the container and builds a header and RecyclerView in code for each row. A main-looper
 * Handler advances the hero page every 5000 ms; onResume starts it and onPause stops it. Clicks
 * switch the host's navigation tab, push MovieDetailFragment onto the back stack, or start
 * PlayerActivity.
 */
package com.evdaro.iptv.ui.home

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.ui.movies.MovieDetailFragment
import com.evdaro.iptv.ui.player.PlayerActivity
import com.evdaro.iptv.utils.AnimationHelper
import com.evdaro.iptv.utils.FocusManager
import com.evdaro.iptv.utils.ThemeManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigationrail.NavigationRailView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Home Fragment.
 *
 * Sections (top → bottom):
 * 1. Hero Carousel          — auto-scrolling hero banner
 * 2. Continue Watching      — last-watched items
 * 3. Live Now               — live channels
 * 4. Trending Now Movies
 * 5. Recommended For You
 * 6. Popular Series
 * 7. Dynamic Genre Rows     — one row per genre
 */
class HomeFragment : Fragment() {

    // ───── Hero ─────
    private lateinit var heroViewPager: ViewPager2
    private lateinit var heroAdapter: HeroCarouselAdapter
    private lateinit var heroIndicators: LinearLayout
    /**
     * Bound to the main looper so autoScrollRunnable runs on the UI thread, where touching
     * heroViewPager is allowed.
     */
    private val autoScrollHandler = Handler(Looper.getMainLooper())

    // ───── Continue Watching ─────
    private lateinit var continueWatchingRecycler: RecyclerView
    private lateinit var continueWatchingAdapter: ContinueWatchingAdapter
    /**
     * Set to GONE in observeData whenever the continueWatching flow emits an empty list, and back
     * to VISIBLE otherwise.
     */
    private lateinit var continueWatchingSection: LinearLayout  // hide when empty

    // ───── Live Now ─────
    private lateinit var liveNowRecycler: RecyclerView
    private lateinit var liveNowAdapter: LiveNowAdapter

    // ───── Trending Movies ─────
    private lateinit var trendingMoviesRecycler: RecyclerView
    private lateinit var trendingMoviesAdapter: TrendingRowAdapter

    // ───── Recommended For You ─────
    private lateinit var recommendedRecycler: RecyclerView
    private lateinit var recommendedAdapter: TrendingRowAdapter
    /**
     * Toggled the same way as continueWatchingSection, from the recommendedItems flow.
     */
    private lateinit var recommendedSection: LinearLayout  // only show if has data

    // ───── Popular Series ─────
    private lateinit var popularSeriesRecycler: RecyclerView
    private lateinit var popularSeriesAdapter: TrendingRowAdapter

    // ───── Genre Rows Container ─────
    private lateinit var genreRowsContainer: LinearLayout

    /**
     * Scoped to this fragment as ViewModelStoreOwner, so the same instance and its flows survive
     * configuration changes of this fragment.
     */
    private lateinit var viewModel: HomeViewModel

    companion object {
        /**
         * Used both as the first delay posted in onResume and as the delay before each repost, so
         * a page changes once every 5 seconds while resumed.
         */
        private const val HERO_AUTO_SCROLL_INTERVAL = 5000L
        fun newInstance(): HomeFragment = HomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // The order matters: every field is lateinit, so setupRecyclerViews needs both the views
        // and the adapters, and observeData's collectors write into both. Calling these in another
        // order throws UninitializedPropertyAccessException.
        initViews(view)
        initAdapters()
        setupRecyclerViews()
        observeData()
    }

    private fun initViews(view: View) {
        heroViewPager = view.findViewById(R.id.hero_viewpager)
        heroIndicators = view.findViewById(R.id.hero_indicators)
        continueWatchingSection = view.findViewById(R.id.continue_watching_section)
        continueWatchingRecycler = view.findViewById(R.id.continue_watching_recycler)
        liveNowRecycler = view.findViewById(R.id.live_now_recycler)
        trendingMoviesRecycler = view.findViewById(R.id.trending_movies_recycler)
        recommendedSection = view.findViewById(R.id.recommended_section)
        recommendedRecycler = view.findViewById(R.id.recommended_recycler)
        popularSeriesRecycler = view.findViewById(R.id.popular_series_recycler)
        genreRowsContainer = view.findViewById(R.id.genre_rows_container)

        // See All buttons
        view.findViewById<TextView?>(R.id.live_now_tv_guide)?.setOnClickListener {
            navigateToTab(R.id.nav_livetv)
        }
        view.findViewById<TextView?>(R.id.trending_movies_see_all)?.setOnClickListener {
            navigateToTab(R.id.nav_movies)
        }
        view.findViewById<TextView?>(R.id.popular_series_see_all)?.setOnClickListener {
            navigateToTab(R.id.nav_series)
        }
        view.findViewById<TextView?>(R.id.continue_watching_see_all)?.setOnClickListener {
            navigateToTab(R.id.nav_movies)
        }
        view.findViewById<TextView?>(R.id.recommended_see_all)?.setOnClickListener {
            navigateToTab(R.id.nav_movies)
        }
    }

    /**
     * Returns quietly when the fragment is detached. Both the rail and the bottom bar are set, and
     * whichever the activity layout lacks is null and skipped. Setting selectedItemId behaves like
     * tapping that item, so the host's own item listener does the actual tab switch.
     */
    private fun navigateToTab(menuId: Int) {
        val activity = activity ?: return
        val rail = activity.findViewById<NavigationRailView>(R.id.nav_rail)
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        rail?.selectedItemId = menuId
        bottomNav?.selectedItemId = menuId
    }

    private fun initAdapters() {
        // Hero items of type LIVE_TV go straight to the player. Any other content type opens the
        // detail screen in the shared fragment container, and Back returns here.
        heroAdapter = HeroCarouselAdapter { channel ->
            if (channel.contentType == ContentType.LIVE_TV) {
                launchPlayer(channel, isLive = true)
            } else {
                parentFragmentManager.beginTransaction().apply {
                    // applyPageTransition is expected to return the transaction it is given, since
                    // replace, addToBackStack and commit are chained on its result.
                    AnimationHelper.applyPageTransition(this)
                        .replace(R.id.fragment_container, MovieDetailFragment.newInstance(channel))
                        .addToBackStack(null)
                        .commit()
                }
            }
        }

        // Continue Watching items only show a Toast with the item's channelName. No playback
        // starts from this row.
        continueWatchingAdapter = ContinueWatchingAdapter { item ->
            Toast.makeText(context, "Resuming: ${item.channelName}", Toast.LENGTH_SHORT).show()
        }

        liveNowAdapter = LiveNowAdapter { channel ->
            launchPlayer(channel, isLive = true)
        }

        trendingMoviesAdapter = TrendingRowAdapter { channel ->
            parentFragmentManager.beginTransaction().apply {
                AnimationHelper.applyPageTransition(this)
                    .replace(R.id.fragment_container, MovieDetailFragment.newInstance(channel))
                    .addToBackStack(null)
                    .commit()
            }
        }

        recommendedAdapter = TrendingRowAdapter { channel ->
            parentFragmentManager.beginTransaction().apply {
                AnimationHelper.applyPageTransition(this)
                    .replace(R.id.fragment_container, MovieDetailFragment.newInstance(channel))
                    .addToBackStack(null)
                    .commit()
            }
        }

        popularSeriesAdapter = TrendingRowAdapter { channel ->
            parentFragmentManager.beginTransaction().apply {
                AnimationHelper.applyPageTransition(this)
                    .replace(R.id.fragment_container, MovieDetailFragment.newInstance(channel))
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    private fun setupRecyclerViews() {
        heroViewPager.adapter = heroAdapter
        continueWatchingRecycler.adapter = continueWatchingAdapter
        liveNowRecycler.adapter = liveNowAdapter
        trendingMoviesRecycler.adapter = trendingMoviesAdapter
        recommendedRecycler.adapter = recommendedAdapter
        popularSeriesRecycler.adapter = popularSeriesAdapter

        // Horizontal layout managers
        continueWatchingRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Every row scrolls sideways. The genre rows built in buildGenreRowViews use the same
        // orientation.
        liveNowRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        trendingMoviesRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recommendedRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        popularSeriesRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // TV focus for all rows
        val accent = ThemeManager.getInstance(requireContext()).getAccentColor()
        // One accent colour, read from ThemeManager once, is shared by all five rows. A theme
        // change reaches these rows only when the view is recreated.
        FocusManager.enableRecyclerViewFocus(continueWatchingRecycler, accent)
        FocusManager.enableRecyclerViewFocus(liveNowRecycler, accent)
        FocusManager.enableRecyclerViewFocus(trendingMoviesRecycler, accent)
        FocusManager.enableRecyclerViewFocus(recommendedRecycler, accent)
        FocusManager.enableRecyclerViewFocus(popularSeriesRecycler, accent)

        // Staggered entrance
        AnimationHelper.applyStaggeredEntrance(trendingMoviesRecycler)
        AnimationHelper.applyStaggeredEntrance(popularSeriesRecycler)

        // Hero page change for indicators
        heroViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateHeroIndicators(position)
            }
        })
    }

    private fun observeData() {
        // Collecting in viewLifecycleOwner's scope cancels these coroutines when the view is
        // destroyed, so the lateinit views are never touched after onDestroyView. collectLatest
        // cancels an unfinished block when a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.heroItems.collectLatest { items ->
                heroAdapter.submitList(items)
                // Redraws the dots with the first one marked, because a new hero list may have a
                // different count.
                updateHeroIndicators(0)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.continueWatching.collectLatest { items ->
                continueWatchingSection.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
                continueWatchingAdapter.submitList(items)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.liveChannels.collectLatest { channels ->
                liveNowAdapter.submitList(channels)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.trendingMovies.collectLatest { channels ->
                trendingMoviesAdapter.submitList(channels)
            }
        }

        // Genre rows — rebuild UI whenever data changes
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission rebuilds every genre row. A list with no rows leaves the container
            // empty.
            viewModel.genreRows.collectLatest { rows ->
                buildGenreRowViews(rows)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.recommendedItems.collectLatest { items ->
                recommendedSection.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
                recommendedAdapter.submitList(items)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.popularSeries.collectLatest { series ->
                popularSeriesAdapter.submitList(series)
            }
        }
    }

    /**
     * Dynamically build a RecyclerView row for each genre.
     */
    private fun buildGenreRowViews(rows: List<GenreRow>) {
        // The old rows are cleared before the context check, so a detached fragment still ends up
        // with an empty container rather than stale rows.
        genreRowsContainer.removeAllViews()

        val ctx = context ?: return
        // Pixel sizes come from dimension resources: spacing_md for the side padding, spacing_lg
        // above each section, and spacing_sm under each title.
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_md)
        val sectionSpacing = resources.getDimensionPixelSize(R.dimen.spacing_lg)
        val labelSpacing = resources.getDimensionPixelSize(R.dimen.spacing_sm)
        val accent = ThemeManager.getInstance(ctx).getAccentColor()

        for (row in rows) {
            // Section header
            val section = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(0, sectionSpacing, 0, 0)
            }

            // Section title row (genre emoji + name + See All)
            val titleRow = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(spacing, 0, spacing, labelSpacing)
                gravity = Gravity.CENTER_VERTICAL
            }

            val title = TextView(ctx).apply {
                // The title joins the row's emoji and genreName with one space, for example an
                // emoji followed by "Action".
                text = "${row.emoji} ${row.genreName}"
                setTextColor(resources.getColor(R.color.textPrimary, null))
                textSize = 16f
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                // Zero width with weight 1 lets the title take all the free space, which pushes
                // See All to the far right of the title row.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }

            val seeAll = TextView(ctx).apply {
                text = "See All"
                setTextColor(resources.getColor(R.color.colorPrimary, null))
                textSize = 13f
                // Each genre's See All opens the movies tab, whichever genre it belongs to. It
                // repeats navigateToTab's logic inline.
                setOnClickListener {
                    activity?.let { act ->
                        val rail = act.findViewById<NavigationRailView>(R.id.nav_rail)
                        val bottomNav = act.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                        rail?.selectedItemId = R.id.nav_movies
                        bottomNav?.selectedItemId = R.id.nav_movies
                    }
                }
            }

            titleRow.addView(title)
            titleRow.addView(seeAll)
            section.addView(titleRow)

            // The horizontal movie row
            val recycler = RecyclerView(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
                // With clipToPadding off, cards scroll through the side padding instead of being
                // cut off at its inner edge.
                clipToPadding = false
                setPadding(spacing, 0, spacing, 0)
            }

            // A new adapter is made per row on each rebuild, so no adapter or scroll position
            // carries over between emissions. Its click handler opens MovieDetailFragment like the
            // fixed movie rows do.
            val adapter = TrendingRowAdapter { channel ->
                parentFragmentManager.beginTransaction().apply {
                    AnimationHelper.applyPageTransition(this)
                        .replace(R.id.fragment_container, MovieDetailFragment.newInstance(channel))
                        .addToBackStack(null)
                        .commit()
                }
            }

            recycler.adapter = adapter
            adapter.submitList(row.channels)
            // Focus handling is added after the adapter is attached, with the accent read once at
            // the top of this method.
            FocusManager.enableRecyclerViewFocus(recycler, accent)

            section.addView(recycler)
            genreRowsContainer.addView(section)
        }
    }

    /**
     * Rebuilds every dot from scratch. For example, with 3 items and selectedPosition 1, the dots
     * are 6, 10 and 6 px square, each with a 6 px end margin. The middle dot uses badge_live and
     * the others badge_hd. These sizes are raw pixels, because LayoutParams takes pixels.
     */
    private fun updateHeroIndicators(selectedPosition: Int) {
        // The count is taken from the pager's adapter at call time. A null adapter or an empty
        // list gives zero dots.
        val count = heroViewPager.adapter?.itemCount ?: 0
        heroIndicators.removeAllViews()

        for (i in 0 until count) {
            val dot = View(context).apply {
                val size = if (i == selectedPosition) 10 else 6
                layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    marginEnd = 6
                }
                setBackgroundResource(
                    if (i == selectedPosition) R.drawable.badge_live
                    else R.drawable.badge_hd
                )
            }
            heroIndicators.addView(dot)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so at most one auto-scroll chain is queued during
        // each resumed period.
        autoScrollHandler.postDelayed(autoScrollRunnable, HERO_AUTO_SCROLL_INTERVAL)
        // Data is reloaded every time the fragment returns to the foreground, for example after
        // coming back from the player or the detail screen.
        viewModel.refreshData()
    }

    override fun onPause() {
        super.onPause()
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    /**
     * Declared as a property so the same instance can be both posted and removed by identity. It
     * is created at construction, before onResume can use it.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            val current = heroViewPager.currentItem
            val total = heroViewPager.adapter?.itemCount ?: 0
            if (total > 0) {
                // The modulo wraps the last page back to the first. With 4 items and current 3, (3
                // + 1) % 4 = 0 moves to page 0. With smoothScroll true the wrap animates across
                // all the pages.
                heroViewPager.setCurrentItem((current + 1) % total, true)
            }
            // It reposts even when there are no items yet, so the carousel starts moving as soon
            // as the hero list arrives, without another onResume.
            autoScrollHandler.postDelayed(this, HERO_AUTO_SCROLL_INTERVAL)
        }
    }

    /**
     * The Channel is put directly as an extra, so it must be Parcelable or Serializable for
     * putExtra to accept it. isLive defaults to false, but both callers in this class pass true.
     */
    private fun launchPlayer(channel: Channel, isLive: Boolean = false) {
        val intent = Intent(requireActivity(), PlayerActivity::class.java).apply {
            putExtra("channel", channel)
            putExtra("is_live", isLive)
        }
        // requireActivity throws IllegalStateException if this runs while the fragment is
        // detached. The callers are click handlers, which fire only while the view is showing.
        startActivity(intent)
    }
}
