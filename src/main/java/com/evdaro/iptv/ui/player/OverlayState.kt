/*
 * Holds an immutable record of which player overlays are showing, so they can be closed from the
 * top down. topOverlay picks the first visible flag in a fixed priority order, and closeTop
 * returns a copy with only that flag cleared. Repeated closeTop calls remove overlays one at a
 * time, from dialog down to info banner.
 */
package com.evdaro.iptv.ui.player

data class OverlayState(
    val infoBannerVisible: Boolean = false,
    val controlsVisible: Boolean = false,
    val channelListVisible: Boolean = false,
    val numberPadVisible: Boolean = false,
    val dialogVisible: Boolean = false
) {
    /**
     * The order of the when branches sets the priority; with both controls and the channel list
     * visible, the result is CHANNEL_LIST.
     */
    fun topOverlay(): OverlayType? = when {
        dialogVisible -> OverlayType.DIALOG
        numberPadVisible -> OverlayType.NUMBER_PAD
        channelListVisible -> OverlayType.CHANNEL_LIST
        controlsVisible -> OverlayType.CONTROLS
        infoBannerVisible -> OverlayType.INFO_BANNER
        else -> null
    }

    fun anyVisible(): Boolean =
        infoBannerVisible || controlsVisible || channelListVisible || numberPadVisible || dialogVisible

    fun closeTop(): OverlayState {
        return when (topOverlay()) {
            OverlayType.DIALOG -> copy(dialogVisible = false)
            OverlayType.NUMBER_PAD -> copy(numberPadVisible = false)
            OverlayType.CHANNEL_LIST -> copy(channelListVisible = false)
            OverlayType.CONTROLS -> copy(controlsVisible = false)
            OverlayType.INFO_BANNER -> copy(infoBannerVisible = false)
            // When nothing is visible, the state is returned unchanged.
            null -> this
        }
    }
}
