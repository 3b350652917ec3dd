/*
 * Lists the overlay kinds, with zIndex rising in the same order that OverlayState checks them.
 */
package com.evdaro.iptv.ui.player

enum class OverlayType(val zIndex: Int) {
    INFO_BANNER(10),
    CONTROLS(20),
    CHANNEL_LIST(30),
    NUMBER_PAD(40),
    DIALOG(50)
}
