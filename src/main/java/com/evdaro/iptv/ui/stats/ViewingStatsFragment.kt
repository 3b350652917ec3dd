/*
 * Shows a profile's viewing statistics: watch-time totals, completed count, top channel, a
 * seven-day bar chart and up to five category bars. onViewCreated builds both repositories from
 * the app database and then calls loadStats, so the repositories exist before any query runs.
 * loadStats runs one coroutine tied to the view lifecycle and awaits each repository call in turn.
 * It fills fixed text views and rebuilds two LinearLayout containers with rows made in code, each
 * holding a label, a ProgressBar and a time text.
 */
package com.evdaro.iptv.ui.stats

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.evdaro.iptv.R
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.repository.WatchHistoryRepository
import com.evdaro.iptv.data.repository.WatchProgressRepository
import com.evdaro.iptv.utils.PrefsManager
import kotlinx.coroutines.launch

/**
 * Shows weekly/monthly watch time, most watched channel, category breakdown, completion stats.
 */
class ViewingStatsFragment : Fragment() {

    /**
     * Assigned in onViewCreated; any use before then throws UninitializedPropertyAccessException.
     */
    private lateinit var watchHistoryRepository: WatchHistoryRepository
    private lateinit var watchProgressRepository: WatchProgressRepository
    /**
     * Resolved when the fragment object is constructed, not when its view is created; only
     * activeProfileId is read from it.
     */
    private val prefsManager = PrefsManager.getInstance()

    companion object {
        fun newInstance(): ViewingStatsFragment {
            return ViewingStatsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_viewing_stats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Repositories are rebuilt each time the view is recreated, replacing the previous
        // instances.
        val db = AppDatabase.getDatabase(requireContext())
        watchHistoryRepository = WatchHistoryRepository(db.watchHistoryDao())
        watchProgressRepository = WatchProgressRepository(db.watchProgressDao())
        
        loadStats(view)
    }

    private fun loadStats(view: View) {
        // Read once per load, so a later profile switch shows only after the view is recreated.
        val profileId = prefsManager.activeProfileId
        
        // Because this uses viewLifecycleOwner, the coroutine is cancelled in onDestroyView, so
        // view writes after a suspension never reach a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Weekly watch time
            val weeklyTime = watchHistoryRepository.getWeeklyWatchTimeFormatted(profileId)
            
            // Monthly watch time
            val monthlyTime = watchHistoryRepository.getMonthlyWatchTimeFormatted(profileId)
            
            // Completed content count
            val completedList = watchProgressRepository.getCompletedItems(profileId)
            // An empty list shows as "0".
            val completedCount = completedList.size
            view.findViewById<TextView>(R.id.stats_weekly_time).text = weeklyTime
            view.findViewById<TextView>(R.id.stats_monthly_time).text = monthlyTime
            view.findViewById<TextView>(R.id.stats_completed_count).text = "$completedCount"
            
            // Most watched channel
            val mostWatched = watchHistoryRepository.getMostWatchedChannel(profileId)
            // When no channel is returned, the name and time views keep whatever the layout gives
            // them.
            if (mostWatched != null) {
                view.findViewById<TextView>(R.id.stats_most_watched_name).text = mostWatched.channelName
                view.findViewById<TextView>(R.id.stats_most_watched_time).let {
                    // Integer division truncates. For example, 5430 s gives 5430/3600 = 1 hour and
                    // (5430 % 3600)/60 = 1830/60 = 30 minutes, so the text is "1h 30m".
                    val hours = mostWatched.totalSeconds / 3600
                    val mins = (mostWatched.totalSeconds % 3600) / 60
                    it.text = "${hours}h ${mins}m"
                }
            }
            
            // Daily watch chart
            val dailyData = watchHistoryRepository.getDailyWatchTimeChart(profileId)
            val chartContainer = view.findViewById<LinearLayout>(R.id.stats_daily_chart)
            // Clearing first stops a repeated load from stacking a second set of rows.
            chartContainer.removeAllViews()
            
            // The busiest day fills its bar. The fallback of 1 applies only to an empty list; if
            // every day is zero, max is 0 and the check below gives 0f.
            val maxSeconds = dailyData.maxOfOrNull { it.totalSeconds } ?: 1
            // Labels are paired with dailyData by index only, so entry 0 is always shown as Mon.
            val dayNames = arrayOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
            
            // There are always seven rows. Missing entries count as zero and show a dash, and
            // entries past the seventh are ignored.
            for (i in 0 until 7) {
                val dayData = dailyData.getOrNull(i)
                val dayName = dayNames[i]
                val seconds = dayData?.totalSeconds ?: 0
                // For example, 1800 s against a maximum of 7200 s gives 0.25, so the bar's
                // progress is 25.
                val percentage = if (maxSeconds > 0) (seconds.toFloat() / maxSeconds) else 0f
                
                val barLayout = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // LayoutParams sizes and margins here are raw pixels, not dp.
                    lp.bottomMargin = 8
                    layoutParams = lp
                }
                
                val label = TextView(requireContext()).apply {
                    text = dayName
                    setTextColor(resources.getColor(R.color.textSecondary, null))
                    textSize = 12f
                    // The fixed 60 px label width lines the bars up across rows.
                    layoutParams = LinearLayout.LayoutParams(60, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                
                val bar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal).apply {
                    max = 100
                    progress = (percentage * 100).toInt()
                    // Width 0 with weight 1 makes the bar take the space left between the label
                    // and the time text.
                    val lp = LinearLayout.LayoutParams(0, 16, 1f)
                    layoutParams = lp
                    progressDrawable = resources.getDrawable(R.drawable.progress_epg, null)
                }
                
                val timeText = TextView(requireContext()).apply {
                    text = if (seconds > 0) {
                        val hours = seconds / 3600
                        val mins = (seconds % 3600) / 60
                        "${hours}h ${mins}m"
                    } else "–"
                    setTextColor(resources.getColor(R.color.textTertiary, null))
                    textSize = 11f
                    val lp = LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams = lp
                    gravity = Gravity.END
                }
                
                barLayout.addView(label)
                barLayout.addView(bar)
                barLayout.addView(timeText)
                chartContainer.addView(barLayout)
            }
            
            // Category breakdown
            val topCategories = watchHistoryRepository.getTopCategories(profileId)
            val categoryContainer = view.findViewById<LinearLayout>(R.id.stats_top_categories)
            categoryContainer.removeAllViews()
            
            // Bars are scaled against the first entry's total, not the sum of all entries, so that
            // entry fills its bar.
            val totalCategorySeconds = topCategories.firstOrNull()?.totalSeconds ?: 1
            
            // At most five categories are drawn, in the order the repository returns them.
            for (category in topCategories.take(5)) {
                // For example, with a first entry of 36000 s, an entry of 9000 s gives 0.25 and
                // progress 25.
                val percentage = category.totalSeconds.toFloat() / totalCategorySeconds
                
                val catLayout = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = 12
                    layoutParams = lp
                }
                
                val catName = TextView(requireContext()).apply {
                    text = category.category
                    setTextColor(resources.getColor(R.color.textPrimary, null))
                    textSize = 13f
                    // The name and the bar both have weight 1, so they split the leftover row
                    // width equally.
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                }
                
                val catBar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal).apply {
                    max = 100
                    progress = (percentage * 100).toInt()
                    val lp = LinearLayout.LayoutParams(0, 12, 1f)
                    lp.marginStart = 16
                    layoutParams = lp
                    progressDrawable = resources.getDrawable(R.drawable.progress_epg, null)
                }
                
                val catTime = TextView(requireContext()).apply {
                    // Only whole hours are shown. 5400 s prints "1h", and anything under an hour
                    // prints "0h".
                    text = "${category.totalSeconds / 3600}h"
                    setTextColor(resources.getColor(R.color.textSecondary, null))
                    textSize = 12f
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.marginStart = 12
                    layoutParams = lp
                }
                
                catLayout.addView(catName)
                catLayout.addView(catBar)
                catLayout.addView(catTime)
                categoryContainer.addView(catLayout)
            }
        }
    }
}
