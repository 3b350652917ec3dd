package com.evdaro.iptv.utils

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object FocusManager {

    /**
     * Makes every item of the row focusable for the D-pad; the focused item is scaled up and
     * outlined in accentColor. This sets the items' OnFocusChangeListener.
     */
    fun enableRecyclerViewFocus(recyclerView: RecyclerView, accentColor: Int) {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.isFocusable = true
                view.setOnFocusChangeListener { v, hasFocus ->
                    v.foreground = if (hasFocus) GradientDrawable().apply { setStroke(4, accentColor) } else null
                    val scale = if (hasFocus) 1.08f else 1f
                    v.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }
}
