package com.evdaro.iptv.ui.player

import com.evdaro.iptv.data.models.Channel
import kotlinx.coroutines.flow.first

// load channels for overlay
private suspend fun PlayerActivity.loadChannelsByType(contentTypeStr: String): List<Channel> {
    // first() takes only the current emission, not later updates.
    return channelRepository.getChannelsByType(contentTypeStr).first()
}
