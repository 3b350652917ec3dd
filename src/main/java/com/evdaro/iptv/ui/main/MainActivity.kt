package com.evdaro.iptv.ui.main

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.evdaro.iptv.R
import com.evdaro.iptv.ui.home.HomeFragment
import com.evdaro.iptv.ui.livetv.LiveTVFragment
import com.evdaro.iptv.ui.movies.MoviesFragment
import com.evdaro.iptv.ui.mylist.MyListFragment
import com.evdaro.iptv.ui.series.SeriesFragment
import com.evdaro.iptv.ui.settings.SettingsFragment
import com.evdaro.iptv.utils.AnimationHelper
import com.evdaro.iptv.utils.ThemeManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigationrail.NavigationRailView

/**
 * MainActivity — Single-activity host with a navigation rail or bottom navigation.
 *
 * The layout is re-inflated on configuration change and the navigation is re-bound.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "MainActivity"
    }

    // Track current nav item so we can restore it after re-inflation
    private var currentNavItemId = R.id.nav_home

    /**
     * The layout must be set before setupNavigation(), which looks up the nav views with
     * findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Restore nav state from savedInstanceState (rotation)
        currentNavItemId = savedInstanceState?.getInt("nav_item_id", R.id.nav_home) ?: R.id.nav_home

        // This sets selectedItemId to currentNavItemId, so a restored id is highlighted again
        // after recreation.
        setupNavigation()

        // On first launch, home is explicitly selected through the nav view so its listener loads
        // the first fragment.
        if (savedInstanceState == null) {
            selectNavItem(R.id.nav_home)
        }
    }

    // ── Configuration change: re-inflate nav rail ─────────────────────────
    override fun onConfigurationChanged(newConfig: Configuration) {
        // This runs only when the activity handles the change itself and is not recreated, so
        // currentNavItemId is still held in memory.
        super.onConfigurationChanged(newConfig)

        // Re-inflate activity_main to get the correct layout for new orientation
        setContentView(R.layout.activity_main)

        // Re-bind listeners on the new nav views
        setupNavigation()

        // Restore selection. The portrait bottom bar has no Settings item, so Settings is loaded
        // directly there.
        selectNavItem(currentNavItemId)
        if (currentNavItemId == R.id.nav_settings && findViewById<NavigationRailView>(R.id.nav_rail) == null) {
            loadFragment(SettingsFragment())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onCreate.
        outState.putInt("nav_item_id", currentNavItemId)
    }

    // ── Navigation setup ──────────────────────────────────────────────────
    private fun setupNavigation() {
        val navRail = findViewById<NavigationRailView>(R.id.nav_rail)
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_navigation)

        // Shared nav item listener
        val navListener: (Int) -> Boolean = { itemId ->
            currentNavItemId = itemId
            when (itemId) {
                R.id.nav_home      -> { loadFragment(HomeFragment.newInstance()); true }
                R.id.nav_livetv    -> { loadFragment(LiveTVFragment()); true }
                R.id.nav_movies    -> { loadFragment(MoviesFragment()); true }
                R.id.nav_series    -> { loadFragment(SeriesFragment()); true }
                R.id.nav_mylist    -> { loadFragment(MyListFragment()); true }
                R.id.nav_settings  -> { loadFragment(SettingsFragment()); true }
                else               -> false
            }
        }

        val themeManager = ThemeManager.getInstance(this)

        // The rail takes precedence, so only one nav view is ever wired, even if the layout holds
        // both.
        if (navRail != null) {
            navRail.setOnItemSelectedListener { navListener(it.itemId) }
            navRail.selectedItemId = currentNavItemId

            // Setup touch listeners on nav items for long-press detection
            setupLongPressOnNav(navRail)
        } else if (bottomNav != null) {
            // The theme is applied only to the bottom bar, not to the rail.
            themeManager.applyToBottomNav(bottomNav)
            bottomNav.setOnItemSelectedListener { navListener(it.itemId) }
            bottomNav.selectedItemId = currentNavItemId

            // Setup long press on bottom nav items too
            setupLongPressOnNav(bottomNav)
        }
    }

    /**
     * Attach a long-press listener to every NavigationRail/BottomNavigation menu item.
     * Uses a touch listener that posts a delayed runnable on ACTION_DOWN.
     */
    private fun setupLongPressOnNav(navView: View) {
        Log.d(TAG, "setupLongPressOnNav: navView=${navView::class.java.simpleName}")

        // Menu item views are grandchildren: the nav view holds a menu container, which holds one
        // view per item.
        if (navView !is ViewGroup) return

        var itemCount = 0
        for (i in 0 until navView.childCount) {
            val child = navView.getChildAt(i)
            if (child is ViewGroup) {
                Log.d(TAG, "  Found menu container: ${child::class.java.simpleName} with ${child.childCount} items")

                for (j in 0 until child.childCount) {
                    val menuItem = child.getChildAt(j)
                    // The handler uses the main looper, so the runnable, and the dialog it shows,
                    // run on the UI thread.
                    val handler = Handler(Looper.getMainLooper())
                    // This local is created once per item, so each item's lambdas keep their own
                    // long-press state.
                    var longPressTriggered = false

                    val longPressRunnable = Runnable {
                        longPressTriggered = true
                        Log.d(TAG, "LONG PRESS on item $j — showing bottom sheet")
                        showOptionsBottomSheet()
                    }

                    menuItem.setOnTouchListener { _, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                longPressTriggered = false
                                // A press is long once it has been held 500 ms. Returning false
                                // leaves the view's own press handling in place.
                                handler.postDelayed(longPressRunnable, 500) // 500ms = long press
                                false // Don't consume — let normal click still work
                            }
                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL -> {
                                // Lifting or cancelling before 500 ms removes the pending
                                // runnable, so no sheet appears.
                                handler.removeCallbacks(longPressRunnable)
                                if (longPressTriggered) {
                                    longPressTriggered = false
                                    // After a long press, the UP is consumed so the item is not
                                    // also selected.
                                    true // Consume the event — suppress the normal click
                                } else {
                                    false // Let normal click through
                                }
                            }
                            MotionEvent.ACTION_MOVE -> {
                                false
                            }
                            else -> false
                        }
                    }
                    itemCount++
                }
            }
        }

        Log.d(TAG, "setupLongPressOnNav: attached touch listeners to $itemCount items")
    }

    /** Show the options bottom sheet dialog */
    private fun showOptionsBottomSheet() {
        Log.d(TAG, "showOptionsBottomSheet() called!")
        val sheet = OptionsBottomSheet.newInstance()
        // Going through the nav view keeps the highlight and currentNavItemId in sync. The
        // portrait bottom bar has no Settings item, so Settings is loaded directly there.
        sheet.onNavigateHome = { selectNavItem(R.id.nav_home) }
        sheet.onOpenSettings = {
            currentNavItemId = R.id.nav_settings
            selectNavItem(R.id.nav_settings)
            if (findViewById<NavigationRailView>(R.id.nav_rail) == null) loadFragment(SettingsFragment())
        }
        sheet.show(supportFragmentManager, OptionsBottomSheet.TAG)
    }

    /** Navigate to an item without re-running the full setup */
    private fun selectNavItem(itemId: Int) {
        val navRail = findViewById<NavigationRailView>(R.id.nav_rail)
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Whichever view is absent from the current layout is null and skipped.
        navRail?.selectedItemId = itemId
        bottomNav?.selectedItemId = itemId
    }

    // ── Fragment transitions ──────────────────────────────────────────────
    private fun loadFragment(fragment: Fragment) {
        // The fragment replaces the container contents and is not added to the back stack.
        // commit() runs asynchronously.
        val transaction = supportFragmentManager.beginTransaction()
        AnimationHelper.applyFadeTransition(transaction)
        transaction.replace(R.id.fragment_container, fragment).commit()
    }
}
