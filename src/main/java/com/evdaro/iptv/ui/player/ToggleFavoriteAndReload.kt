package com.evdaro.iptv.ui.player

import com.evdaro.iptv.data.models.Channel

private suspend fun PlayerActivity.toggleFavoriteAndReload(channel: Channel) {
    channelRepository.toggleFavorite(channel.id)
    // Runs after the toggle completes, so the list shows the new favorite state.
    loadChannelsForOverlay()
}
