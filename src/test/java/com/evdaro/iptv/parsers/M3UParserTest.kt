/*
 * Feeds M3UParser one playlist that mixes attributes, a name with commas, a separator entry and a
 * file URL. It checks which entries survive and what is read from each one.
 */
package com.evdaro.iptv.parsers

import com.evdaro.iptv.data.models.ContentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class M3UParserTest {

    @Test
    fun parsesChannelsAndSkipsMarkersAndNonHttpLines() = runBlocking {
        val text = """
            #EXTM3U
            #EXTINF:-1 tvg-id="bbc1" tvg-logo="http://l/bbc.png" group-title="UK News",BBC One
            http://s/live/1.ts
            #EXTINF:-1,US • CNN
            http://s/live/2.ts
            #EXTINF:-1 group-title="UK News",News, Weather and Sport
            http://s/live/6.ts
            #EXTINF:-1,=== Sports ===
            http://s/live/3.ts
            #EXTINF:-1 group-title="Drama",Show S01E02
            http://s/4.mp4
            #EXTINF:-1 group-title="Kids",Cartoon
            http://s/movie/5.mp4
            #EXTINF:-1,Local file
            file:///x.ts
        """.trimIndent()
        val channels = M3UParser().parse(text)
        assertEquals(listOf("BBC One", "US • CNN", "News, Weather and Sport", "Show S01E02", "Cartoon"), channels.map { it.name })
        val bbc = channels[0]
        assertEquals(listOf("UK News", "http://l/bbc.png", "bbc1", "bbc1"), listOf(bbc.category, bbc.logo, bbc.tvgId, bbc.epgChannelId))
        // With no group-title, CNN's category comes from the "US •" prefix of its name.
        assertEquals("US", channels[1].category)
        // The S01E02 entry is expected as SERIES and the /movie/ entry as MOVIE. The other three
        // are live.
        assertEquals(listOf(ContentType.LIVE_TV, ContentType.LIVE_TV, ContentType.LIVE_TV, ContentType.SERIES, ContentType.MOVIE), channels.map { it.contentType })
    }
}
