/*
 * Shows a movie's detail screen, built from a few strings that newInstance packs into the fragment
 * arguments. onViewCreated rebuilds a MOVIE/XTREAM Channel from those arguments and fills in the
 * backdrop, breadcrumb, year, rating and genre pills. It then wires play, back, share and my-list
 * buttons. Three view-lifecycle coroutines ask MovieDetailViewModel for the favorite state, the
 * saved watch progress and a flow of movies in the same group. Picking a similar movie pushes a
 * new instance of this fragment onto the back stack, and the back button pops it.
 */
package com.evdaro.iptv.ui.movies

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evdaro.iptv.R
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.models.StreamType
import com.evdaro.iptv.ui.home.TrendingRowAdapter
import com.evdaro.iptv.ui.player.PlayerActivity
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

class MovieDetailFragment : Fragment() {

    /**
     * Assigned at the start of onViewCreated, so nothing may touch it before the view exists.
     */
    private lateinit var viewModel: MovieDetailViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_movie_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[MovieDetailViewModel::class.java]

        // Without an id the method returns here, leaving every text, image and listener in the
        // layout's default state.
        val channelId = arguments?.getString(ARG_CHANNEL_ID) ?: return
        val channelName = arguments?.getString(ARG_CHANNEL_NAME) ?: ""
        val channelLogo = arguments?.getString(ARG_CHANNEL_LOGO)
        val channelUrl = arguments?.getString(ARG_CHANNEL_URL) ?: ""
        val channelGroup = arguments?.getString(ARG_CHANNEL_GROUP)

        val channel = Channel(
            id = channelId,
            name = channelName,
            url = channelUrl,
            logo = channelLogo,
            category = channelGroup ?: "Uncategorized",
            groupTitle = channelGroup,
            contentType = ContentType.MOVIE,
            streamType = StreamType.XTREAM
        )

        // Backdrop image
        val backdrop = view.findViewById<ImageView>(R.id.movie_backdrop)
        // With a null or empty logo Glide is not called, and the backdrop keeps whatever the
        // layout gives it.
        if (!channelLogo.isNullOrEmpty()) {
            Glide.with(this)
                .load(channelLogo)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(backdrop)
        }

        // Back button
        view.findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Play overlay & backdrop click — launch PlayerActivity
        view.findViewById<ImageView>(R.id.btn_play_overlay).setOnClickListener {
            launchPlayer(channel)
        }
        backdrop.setOnClickListener {
            launchPlayer(channel)
        }

        // Breadcrumb
        val breadcrumb = view.findViewById<TextView>(R.id.movie_breadcrumb)
        // The group is uppercased and cut to 20 characters; a missing group shows "MOVIES  ›
        // MOVIES".
        breadcrumb.text = "MOVIES  ›  ${channelGroup?.uppercase()?.take(20) ?: "MOVIES"}"

        // Title & Year
        view.findViewById<TextView>(R.id.movie_title).text = channelName
        // The duration is always null from parseMovieInfo, so the duration view ends up blank.
        val info = parseMovieInfo(channelName)
        view.findViewById<TextView>(R.id.movie_year).text = info.year.orEmpty()
        view.findViewById<TextView>(R.id.movie_duration).text = info.duration.orEmpty()
        view.findViewById<TextView>(R.id.movie_rating).text = generateRating(channelName)

        // Genre pills
        if (!channelGroup.isNullOrEmpty()) {
            addGenrePills(view.findViewById(R.id.movie_genres), channelGroup)
        }

        // Synopsis
        view.findViewById<TextView>(R.id.movie_synopsis).text =
            "A thrilling and captivating story that keeps you on the edge of your seat. " +
            "Experience the magic of cinema with outstanding performances and stunning visuals."

        // Resume/Play button
        val playBtn = view.findViewById<MaterialButton>(R.id.movie_play_button)

        playBtn.setOnClickListener {
            launchPlayer(channel)
        }

        // MY LIST button
        val myListBtn = view.findViewById<MaterialButton>(R.id.movie_mylist_button)
        // Check initial state
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in viewLifecycleOwner's scope, so the update is dropped if the view is
            // destroyed before the lookup returns.
            val isFav = viewModel.isFavorite(channelId)
            updateMyListButton(myListBtn, isFav)
        }
        myListBtn.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // The returned value is the state after toggling, and both the label and the toast
                // follow it.
                val nowFav = viewModel.toggleFavorite(channelId)
                updateMyListButton(myListBtn, nowFav)
                val msg = if (nowFav) "Added to My List" else "Removed from My List"
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        }

        // Share button
        view.findViewById<MaterialButton>(R.id.movie_share_button).setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, "Check out \"$channelName\" on Evdaro Pro Player!")
            }
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        }

        // Resume section (load saved watch progress)
        viewLifecycleOwner.lifecycleScope.launch {
            val progress = viewModel.getWatchProgress(channelId)
            // Without saved progress, the resume section stays as laid out and the button keeps
            // its label.
            if (progress != null && progress.isContinueWatching()) {
                val resumeSection = view.findViewById<LinearLayout>(R.id.movie_resume_section)
                resumeSection.visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.movie_resume_progress).progress =
                    progress.progressPercent()
                view.findViewById<TextView>(R.id.movie_resume_text).text =
                    "${progress.remainingMinutes()} minutes remaining"
                playBtn.text = "▶  RESUME"
            }
        }

        // Similar movies row
        val similarRecycler = view.findViewById<RecyclerView>(R.id.movie_similar_recycler)
        similarRecycler.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Each click replaces fragment_container and adds to the back stack, so the back button
        // returns to this movie.
        val similarAdapter = TrendingRowAdapter { ch ->
            // Navigate to that movie's detail
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, newInstance(ch))
                .addToBackStack(null)
                .commit()
        }
        similarRecycler.adapter = similarAdapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission replaces the whole list, with the current movie removed and at most
            // 10 kept.
            viewModel.getSimilarMovies(channelGroup ?: "").collect { movies ->
                similarAdapter.submitList(movies.filter { it.id != channelId }.take(10))
            }
        }
    }

    /**
     * PlayerActivity receives the rebuilt Channel under "channel", and "is_live" is false because
     * this screen is for movies.
     */
    private fun launchPlayer(channel: Channel) {
        val intent = Intent(requireActivity(), PlayerActivity::class.java)
        intent.putExtra("channel", channel)
        intent.putExtra("is_live", false)
        startActivity(intent)
    }

    private fun updateMyListButton(button: MaterialButton, isFavorite: Boolean) {
        if (isFavorite) {
            button.text = "✓ MY LIST"
        } else {
            button.text = "+ MY LIST"
        }
    }

    private fun addGenrePills(container: LinearLayout, groups: String) {
        // Splits on any of the five separators, trims and drops blanks. "Action | Drama,
        // Crime/War" gives Action, Drama and Crime, because only the first three are kept.
        val genres = groups.split("|", ",", "/", "·", "›")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .take(3)
        genres.forEach { genre ->
            val pill = TextView(context).apply {
                text = genre
                setTextColor(resources.getColor(R.color.textPrimary, null))
                textSize = 11f
                setBackgroundResource(R.drawable.bg_card_surface)
                // setPadding and marginEnd take raw pixels, so these gaps change size with screen
                // density. The 11f text size is in sp.
                setPadding(20, 6, 20, 6)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { marginEnd = 8 }
            }
            container.addView(pill)
        }
    }

    private fun parseMovieInfo(name: String): MovieInfo {
        // Takes the first four digits found in parentheses, so "Heat (1995)" gives "1995". A name
        // with no such group gives a null year, which shows as empty text.
        val yearMatch = Regex("\\((\\d{4})\\)").find(name)
        return MovieInfo(year = yearMatch?.groupValues?.getOrNull(1), duration = null)
    }

    private fun generateRating(name: String): String {
        // hashCode depends only on the name, so the same title always shows the same value.
        // Clearing the sign bit keeps the modulo result non-negative.
        val seed = name.hashCode().and(0x7FFFFFFF)
        // seed % 50 lies in 0..49, so the score runs from 5.0 to 9.9. For example, a seed of 137
        // gives 37, then 3.7, then 8.7.
        val score = (seed % 50) / 10.0 + 5.0
        // Formats with the default locale, so some locales show a comma as the decimal mark.
        return "%.1f".format(score)
    }

    data class MovieInfo(val year: String?, val duration: String?)

    companion object {
        private const val ARG_CHANNEL_ID = "channel_id"
        private const val ARG_CHANNEL_NAME = "channel_name"
        private const val ARG_CHANNEL_LOGO = "channel_logo"
        private const val ARG_CHANNEL_URL = "channel_url"
        private const val ARG_CHANNEL_GROUP = "channel_group"

        /**
         * Only id, name, logo, url and category travel in the Bundle. onViewCreated rebuilds
         * everything else, and category comes back as the group.
         */
        fun newInstance(channel: Channel): MovieDetailFragment {
            return MovieDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CHANNEL_ID, channel.id)
                    putString(ARG_CHANNEL_NAME, channel.name)
                    putString(ARG_CHANNEL_LOGO, channel.logo)
                    putString(ARG_CHANNEL_URL, channel.url)
                    putString(ARG_CHANNEL_GROUP, channel.category)
                }
            }
        }
    }
}
