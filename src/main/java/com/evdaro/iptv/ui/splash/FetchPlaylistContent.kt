/*
 * Downloads a playlist URL's text on the IO dispatcher and returns the body for a 2xx reply, or
 * null for any other status.
 */
package com.evdaro.iptv.ui.splash

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

internal suspend fun fetchPlaylistContent(m3uUrl: String): String? = withContext(Dispatchers.IO) {
    val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()
    
    val request = Request.Builder()
        .url(m3uUrl)
        .build()
    
    // The call blocks, so it runs under Dispatchers.IO; network errors are thrown, not turned into
    // null.
    val response = client.newCall(request).execute()
    if (response.isSuccessful) {
        response.body?.string()
    } else {
        response.close()
        null
    }
}
