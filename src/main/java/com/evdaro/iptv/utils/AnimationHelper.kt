/*
 * Wraps fragment transitions, ViewPropertyAnimator effects and a RecyclerView layout animation in
 * small stateless calls. Paired effects mirror each other: enterScale and exitScale use the same
 * 0.92 scale, and slideInLeft and slideOutLeft use the same offset of one view width. The exit
 * calls hide the view with GONE in their end action and then run an optional callback. shimmerLoad
 * calls itself from its own end action, so it loops until stopShimmer cancels the view's animator.
 */
package com.evdaro.iptv.utils

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R

/**
 * Helper for smooth animations and transitions
 */
object AnimationHelper {
    
    /**
     * Apply slide-in-right / slide-out-left fragment transition
     */
    fun applyPageTransition(transaction: FragmentTransaction): FragmentTransaction {
        // The four arguments are enter, exit, popEnter and popExit, so popping the back stack
        // plays the slide in the opposite direction.
        return transaction.setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }
    
    /**
     * Apply fade fragment transition
     */
    fun applyFadeTransition(transaction: FragmentTransaction): FragmentTransaction {
        // The two-argument form sets only enter and exit, so back-stack pops play no custom
        // animation.
        return transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }
    
    /**
     * Smoothly animate a view in (scale up + fade in)
     */
    fun enterScale(view: View) {
        // The start state is applied before the view becomes visible, so it never flashes at full
        // size and opacity.
        view.alpha = 0f
        view.scaleX = 0.92f
        view.scaleY = 0.92f
        view.visibility = View.VISIBLE
        view.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }
    
    /**
     * Smoothly animate a view out (scale down + fade out)
     */
    fun exitScale(view: View, onEnd: (() -> Unit)? = null) {
        view.animate()
            .alpha(0f)
            .scaleX(0.92f)
            .scaleY(0.92f)
            .setDuration(200)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                // Scale is reset to 1 after hiding, but alpha stays at 0; enterScale overwrites
                // both, while a plain visibility change would show an invisible view.
                view.visibility = View.GONE
                view.scaleX = 1f
                view.scaleY = 1f
                onEnd?.invoke()
            }
            .start()
    }
    
    /**
     * Animate a view sliding in from the left
     */
    fun slideInLeft(view: View) {
        // The offset is the view's own width; before the first layout the width is 0, so only the
        // fade runs.
        view.translationX = -view.width.toFloat()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate()
            .translationX(0f)
            .alpha(1f)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }
    
    /**
     * Animate a view sliding out to the left
     */
    fun slideOutLeft(view: View, onEnd: (() -> Unit)? = null) {
        view.animate()
            .translationX(-view.width.toFloat())
            .alpha(0f)
            .setDuration(200)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                view.visibility = View.GONE
                // translationX is reset while alpha is left at 0, so slideInLeft or an explicit
                // alpha change is needed to show the view again.
                view.translationX = 0f
                onEnd?.invoke()
            }
            .start()
    }
    
    /**
     * Apply fall-down staggered animation to a RecyclerView
     */
    fun applyStaggeredEntrance(recyclerView: RecyclerView) {
        // Only assigns the layout animation; it plays on the RecyclerView's next layout pass, not
        // at this call.
        val animation = AnimationUtils.loadLayoutAnimation(recyclerView.context, R.anim.layout_animation_fall_down)
        recyclerView.layoutAnimation = animation
    }
    
    /**
     * Bounce a view (scale up, then back)
     */
    fun bounce(view: View) {
        // Two chained 100 ms steps, scaling up to 1.2 and back to 1, take 200 ms in total; the
        // view ends at its normal size.
        view.animate()
            .scaleX(1.2f)
            .scaleY(1.2f)
            .setDuration(100)
            .withEndAction {
                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(100)
                    .start()
            }
            .start()
    }
    
    /**
     * Pulse animation for loading states
     */
    fun pulse(view: View) {
        // Dims to half opacity over 400 ms, then returns to full over 400 ms; it runs once and
        // does not loop.
        view.animate()
            .alpha(0.5f)
            .setDuration(400)
            .withEndAction {
                view.animate()
                    .alpha(1f)
                    .setDuration(400)
                    .start()
            }
            .start()
    }
    
    /**
     * Shimmer effect that loops for loading placeholders
     */
    fun shimmerLoad(view: View) {
        // Each cycle fades from 0.3 up to 0.7 in 800 ms and back down in 800 ms, so one full loop
        // takes 1.6 s.
        view.alpha = 0.3f
        view.animate()
            .alpha(0.7f)
            .setDuration(800)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                view.animate()
                    .alpha(0.3f)
                    .setDuration(800)
                    .setInterpolator(LinearInterpolator())
                    .withEndAction {
                        shimmerLoad(view) // loop
                    }
                    .start()
            }
            .start()
    }
    
    /**
     * Stop shimmer and restore opacity
     */
    fun stopShimmer(view: View) {
        // Cancelling skips the pending withEndAction, which breaks the shimmer loop; alpha is then
        // forced back to full.
        view.animate().cancel()
        view.alpha = 1f
    }
}
