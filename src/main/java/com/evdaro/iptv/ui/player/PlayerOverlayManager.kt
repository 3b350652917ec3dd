/*
 * Tracks which player overlays are open in an OverlayState that is replaced through copy on each
 * change. It shows and hides the attached views with 200 ms alpha fades and reports every change
 * through onOverlayStateChanged. Two runnables on a main-thread Handler auto-hide the info banner
 * after 5 s and the controls after 8 s. Showing the controls keeps the banner up and cancels its
 * timer, and hiding them re-arms it. The views are assigned from outside and may be null, in which
 * case only the state changes. handleBack closes the topmost overlay, while hideAll and destroy
 * drop pending timers.
 */
package com.evdaro.iptv.ui.player

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * Gestiona todos los overlays del reproductor.
 */
class PlayerOverlayManager {

    /**
     * Uses the main looper, so the auto-hide runnables touch views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var overlayState = OverlayState()

    // Vistas
    var channelListView: View? = null
    var infoBannerView: View? = null
    var numberPadView: View? = null
    var controlsView: View? = null

    // Callbacks
    var onOverlayStateChanged: ((OverlayState) -> Unit)? = null

    // Timestamp de cuándo se mostró la lista
    var channelListShownAt: Long = 0L

    // Timers
    private val hideInfoBannerRunnable = Runnable { hideInfoBanner() }
    private val hideControlsRunnable = Runnable { hideControls() }

    val state: OverlayState get() = overlayState

    fun showInfoBanner() {
        overlayState = overlayState.copy(infoBannerVisible = true)
        fadeIn(infoBannerView)
        // Showing the banner again restarts its 5 s countdown instead of keeping the old deadline.
        scheduleAutoHide(hideInfoBannerRunnable, INFO_BANNER_TIMEOUT_MS)
        notifyStateChanged()
    }

    fun hideInfoBanner() {
        overlayState = overlayState.copy(infoBannerVisible = false)
        fadeOut(infoBannerView)
        handler.removeCallbacks(hideInfoBannerRunnable)
        notifyStateChanged()
    }

    fun toggleInfoBanner() {
        if (overlayState.infoBannerVisible) hideInfoBanner() else showInfoBanner()
    }

    fun showControls() {
        overlayState = overlayState.copy(
            controlsVisible = true,
            infoBannerVisible = true
        )
        fadeIn(controlsView)
        fadeIn(infoBannerView)
        scheduleAutoHide(hideControlsRunnable, CONTROLS_TIMEOUT_MS)
        // Cancel info banner auto-hide since we're keeping it visible
        handler.removeCallbacks(hideInfoBannerRunnable)
        notifyStateChanged()
    }

    fun hideControls() {
        overlayState = overlayState.copy(controlsVisible = false)
        fadeOut(controlsView)
        // Drops a pending controls timer, so hiding by hand does not leave a second hide queued.
        handler.removeCallbacks(hideControlsRunnable)
        // Info banner stays briefly after controls hide
        scheduleAutoHide(hideInfoBannerRunnable, INFO_BANNER_TIMEOUT_MS)
        notifyStateChanged()
    }

    fun toggleControls() {
        if (overlayState.controlsVisible) hideControls() else showControls()
    }

    fun showChannelList() {
        // The timestamp is only recorded here; callers read it.
        channelListShownAt = System.currentTimeMillis()
        overlayState = overlayState.copy(channelListVisible = true)
        fadeIn(channelListView)
        // hideControls schedules the banner timer, and the hideInfoBanner call after it cancels
        // that timer. In the reverse order, the timer would stay pending. Each call notifies the
        // listener, and the last notification carries the final state.
        hideControls()
        hideInfoBanner()
        notifyStateChanged()
    }

    fun hideChannelList() {
        overlayState = overlayState.copy(channelListVisible = false)
        // The channel list hides instantly with no fade-out.
        channelListView?.clearAnimation()
        channelListView?.visibility = View.GONE
        notifyStateChanged()
    }

    fun toggleChannelList() {
        if (overlayState.channelListVisible) hideChannelList() else showChannelList()
    }

    fun isChannelListVisible(): Boolean = overlayState.channelListVisible

    fun showNumberPad() {
        overlayState = overlayState.copy(numberPadVisible = true)
        fadeIn(numberPadView)
        notifyStateChanged()
    }

    fun hideNumberPad() {
        overlayState = overlayState.copy(numberPadVisible = false)
        fadeOut(numberPadView)
        notifyStateChanged()
    }

    /**
     * Handle BACK press — closes topmost overlay.
     * Returns true if an overlay was closed (BACK consumed).
     * Returns false if no overlay was open (let system handle BACK).
     */
    fun handleBack(): Boolean {
        // When nothing is open, false is returned and BACK goes to the system.
        val topOverlay = overlayState.topOverlay() ?: return false

        when (topOverlay) {
            // The dialog has no view here, so only its flag is cleared.
            OverlayType.DIALOG -> {
                overlayState = overlayState.copy(dialogVisible = false)
                notifyStateChanged()
            }
            OverlayType.NUMBER_PAD -> hideNumberPad()
            OverlayType.CHANNEL_LIST -> hideChannelList()
            OverlayType.CONTROLS -> hideControls()
            OverlayType.INFO_BANNER -> hideInfoBanner()
        }
        return true
    }

    /**
     * Hide all overlays instantly
     */
    fun hideAll() {
        // Resets every flag, including dialogVisible, and hides views without a fade: clearAnimation
        // drops a fill-after fade-in so GONE takes effect. Removing all messages drops both
        // auto-hide timers.
        overlayState = OverlayState()
        listOf(infoBannerView, controlsView, channelListView, numberPadView).forEach { it?.clearAnimation() }
        infoBannerView?.visibility = View.GONE
        controlsView?.visibility = View.GONE
        channelListView?.visibility = View.GONE
        numberPadView?.visibility = View.GONE
        handler.removeCallbacksAndMessages(null)
        notifyStateChanged()
    }

    /**
     * The banner timer is re-armed only while the controls are hidden, because showControls
     * cancels it for as long as the controls stay up.
     */
    fun resetAutoHideTimers() {
        if (overlayState.controlsVisible) {
            scheduleAutoHide(hideControlsRunnable, CONTROLS_TIMEOUT_MS)
        }
        if (overlayState.infoBannerVisible && !overlayState.controlsVisible) {
            scheduleAutoHide(hideInfoBannerRunnable, INFO_BANNER_TIMEOUT_MS)
        }
    }

    /**
     * Only the timers are cleared; the views and the callback stay assigned.
     */
    fun destroy() {
        handler.removeCallbacksAndMessages(null)
    }

    // --- Private helpers ---

    private fun fadeIn(view: View?) {
        if (view == null) return
        view.clearAnimation()
        view.visibility = View.VISIBLE
        // AlphaAnimation scales the view's own alpha, so the alpha is reset to 1 to make the fade
        // end fully opaque.
        view.alpha = 1f
        val anim = AlphaAnimation(0f, 1f).apply {
            duration = FADE_DURATION_MS
            fillAfter = true
        }
        view.startAnimation(anim)
    }

    private fun fadeOut(view: View?) {
        // A view that is not VISIBLE is left as it is, so hiding an already hidden overlay does
        // not restart a fade.
        if (view == null || view.visibility != View.VISIBLE) return
        view.clearAnimation()
        val anim = AlphaAnimation(1f, 0f).apply {
            duration = FADE_DURATION_MS
            // fillAfter holds alpha at 0 until onAnimationEnd sets the view to GONE.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    view.visibility = View.GONE
                }
            })
        }
        view.startAnimation(anim)
    }

    private fun scheduleAutoHide(runnable: Runnable, delayMs: Long) {
        // Removing the runnable first keeps at most one pending post per runnable, so each call
        // restarts the delay.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delayMs)
    }

    private fun notifyStateChanged() {
        // The listener runs synchronously and receives the state right after each change.
        onOverlayStateChanged?.invoke(overlayState)
    }

    companion object {
        const val INFO_BANNER_TIMEOUT_MS = 5000L
        const val CONTROLS_TIMEOUT_MS = 8000L
        const val FADE_DURATION_MS = 200L
    }
}
