/*
 * Runs the app's startup on the splash screen: it identifies the device, checks or registers it
 * with the backend, decides whether the local channel database needs refreshing, and then opens
 * the next screen. onCreate starts initializeApp in the lifecycle scope. initializeApp either
 * reuses cached rows or calls loadPlaylists. That method hands each active playlist to
 * loadPlaylist, which tries the Xtream API path (loadViaXtreamApi, then insertStreamsAsChannels)
 * and falls back to downloading M3U through parseAndStorePlaylist. Each playlist's rows are keyed
 * by its one-based position among active playlists, and each loader deletes that position's rows
 * before writing it again. Progress goes to the views through updateProgress, and both the normal
 * path and onCreate's catch end in navigateToMain.
 */
package com.evdaro.iptv.ui.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.evdaro.iptv.R
import com.evdaro.iptv.api.ApiClient
import com.evdaro.iptv.api.XtreamApiClient
import com.evdaro.iptv.api.models.DeviceRequest
import com.evdaro.iptv.api.models.PlaylistRequest
import com.evdaro.iptv.data.database.AppDatabase
import com.evdaro.iptv.data.database.entities.ChannelEntity
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.models.StreamType
import com.evdaro.iptv.parsers.M3UParser
import com.evdaro.iptv.ui.profile.ProfileSelectorActivity
import com.evdaro.iptv.ui.trial.TrialExpiredActivity
import com.evdaro.iptv.utils.DeviceKeyGenerator
import com.evdaro.iptv.utils.DeviceUtils
import com.evdaro.iptv.utils.PrefsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Splash screen whose only lasting effects are the values written to PrefsManager and the channel
 * rows written to the database. Everything else lives for one launch.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * The three views are bound in onCreate before the coroutine starts, because updateProgress
     * writes to them from the first step onward.
     */
    private lateinit var statusText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var percentText: TextView
    /**
     * Shared preferences that carry device activity, subscription type, last download time and
     * trial state between launches.
     */
    private val prefs = PrefsManager.getInstance()
    /**
     * Used only on the M3U path in parseAndStorePlaylist.
     */
    private val parser = M3UParser()
    /**
     * Serves three purposes: detecting Xtream URLs, fetching categories and streams, and building
     * stream URLs.
     */
    private val xtreamClient = XtreamApiClient()
    /**
     * Assigned in onCreate before initializeApp runs, since every loader reads and writes channel
     * rows through it.
     */
    private lateinit var database: AppDatabase

    companion object {
        private const val TAG = "SplashActivity"
    }

    /**
     * Binds the views and opens the database first, then starts the startup coroutine, which needs
     * both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        statusText = findViewById(R.id.splash_status)
        progressBar = findViewById(R.id.splash_progress)
        percentText = findViewById(R.id.splash_percent)

        database = AppDatabase.getDatabase(this)

        // The coroutine is tied to the activity lifecycle. An exception that escapes initializeApp
        // is shown as a long toast, given 2 s to be read, and the user is still sent on to the
        // next screen.
        lifecycleScope.launch {
            try {
                initializeApp()
            } catch (e: Exception) {
                Log.e(TAG, "Initialization error", e)
                Toast.makeText(this@SplashActivity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
                delay(2000)
                navigateToMain()
            }
        }
    }

    /**
     * Runs the startup in three stages, moving the progress bar from 5 to 100: device check,
     * playlist decision and navigation. Most failures are caught inside, so the method usually
     * reaches navigateToMain itself.
     */
    private suspend fun initializeApp() {
        // Step 1: Device MAC & key
        updateProgress(5, "🔐 Checking device...")
        // The key is derived from this identifier. Both values are sent with the device check and
        // again with the playlist request.
        val mac = DeviceUtils.getDeviceIdentifier(this)
        val deviceKey = DeviceKeyGenerator.generateDeviceKey(mac)
        Log.d(TAG, "MAC: $mac")
        updateProgress(10, "🔐 Device: $mac")
        // Short pauses like this keep each status line on screen for a moment before the next
        // update replaces it.
        delay(300)

        // Step 2: Device check + registration — with 401 key-mismatch retry
        var deviceActive = false
        // Any network or parsing exception in the device stage is logged and skipped. deviceActive
        // then stays false, and the playlist stage falls back on the prefs.isActive value left by
        // an earlier launch.
        try {
            val deviceRequest = DeviceRequest(mac, deviceKey)
            val apiService = ApiClient.apiService

            // Try with the generated key first
            var checkResponse = apiService.checkDevice(deviceRequest)
            // A 401 leads to one more check without a key. Registration further down still sends
            // the original request that carries the key.
            if (checkResponse.code() == 401) {
                // Key mismatch: retry the check without a key
                Log.w(TAG, "Device key mismatch (401), retrying without key...")
                val fallback = DeviceRequest(mac, null)
                checkResponse = apiService.checkDevice(fallback)
            }

            if (checkResponse.isSuccessful) {
                val body = checkResponse.body()
                Log.d(TAG, "Device check OK: isActive=${body?.isActive}, subscriptionType=${body?.subscriptionType}, activationType=${body?.activationType}, exists=${body?.exists}")
                // A null body counts as inactive.
                deviceActive = body?.isActive ?: false
                prefs.isActive = deviceActive
                // activationType wins over subscriptionType, and "trial" is used when both are
                // null.
                prefs.subscriptionType = body?.activationType ?: body?.subscriptionType ?: "trial"

                // A successful check can still report an unknown device. Registering it marks the
                // device active on the trial plan, overriding the values just stored.
                if (body == null || !body.exists) {
                    // Device doesn't exist → register
                    updateProgress(15, "📝 Registering device...")
                    val regResponse = apiService.registerDevice(deviceRequest)
                    if (regResponse.isSuccessful) {
                        deviceActive = true
                        prefs.isActive = true
                        prefs.subscriptionType = "trial"
                        Log.d(TAG, "Device registered successfully")
                    }
                }
                // If registration fails here, deviceActive keeps the value read from the check, so
                // the message can still say inactive.
                updateProgress(20, if (deviceActive) "✅ Device active" else "⚠️ Device inactive")
            } else if (checkResponse.code() == 404) {
                // 404: device not found, register it
                Log.d(TAG, "Device not found (404), registering...")
                // A 404 is handled like a missing device: register, and on success store active
                // and trial. The message says registered even when the call failed.
                updateProgress(15, "📝 Registering device...")
                val regResponse = apiService.registerDevice(deviceRequest)
                if (regResponse.isSuccessful) {
                    deviceActive = true
                    prefs.isActive = true
                    prefs.subscriptionType = "trial"
                    Log.d(TAG, "Device registered successfully after 404")
                }
                updateProgress(20, "✅ Device registered")
            } else {
                // Other status codes change nothing in prefs. The error body is cut to 200
                // characters for the log.
                Log.w(TAG, "Device check failed: ${checkResponse.code()} — ${checkResponse.errorBody()?.string()?.take(200)}")
                updateProgress(15, "⚠️ Device check: ${checkResponse.code()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Device check error", e)
            updateProgress(15, "⚠️ ${e.message?.take(40)}")
        }
        delay(300)

        // Step 3: Playlist download logic
        // - If the device is not active, skip the download
        // - Otherwise download if prefs say so OR the database is empty
        val shouldDownload = prefs.shouldDownloadPlaylist()
        // A failing count is treated as an empty database, which forces a download below.
        val existingChannels = try { database.channelDao().getTotalChannelCount() } catch (e: Exception) { 0 }

        Log.d(TAG, "shouldDownload=$shouldDownload, existingChannels=$existingChannels, lastDownload=${prefs.lastPlaylistDownload}")

        // CRITICAL: Only download if device is actually active
        if (shouldDownload || existingChannels <= 0) {
            // After a successful check, prefs.isActive already equals deviceActive. It differs
            // only when the check failed or threw, in which case the stored value from an earlier
            // launch decides.
            val deviceIsActive = deviceActive || prefs.isActive
            if (!deviceIsActive) {
                Log.w(TAG, "Device not active, skipping playlist download")
                updateProgress(30, "⚠️ Device not active")
                // An inactive device reports zero channels and goes on to navigation without
                // touching stored rows.
                val channelCount = 0
                updateProgress(95, "✅ $channelCount channels loaded")
                delay(800)
            } else {
            updateProgress(25, "📋 Fetching playlists...")
            // Returns the total count across all active playlists. It can be 0 when every source
            // failed.
            val channelCount = loadPlaylists(mac, deviceKey)
            updateProgress(95, "✅ $channelCount channels loaded")
            delay(800)
            }
        } else {
            // In the cached branch the progress jumps 50, 80, 100 without any network calls.
            Log.d(TAG, "Using cached data: $existingChannels channels (last download ${formatTimeSince(prefs.lastPlaylistDownload)} ago)")
            updateProgress(50, "📱 Using cached channels...")
            delay(300)
            updateProgress(80, "✅ $existingChannels channels ready")
            delay(500)
        }

        updateProgress(100, "🚀 Launching...")
        delay(300)

        navigateToMain()
    }

    /**
     * Load playlists from API
     */
    private suspend fun loadPlaylists(mac: String, deviceKey: String): Int {
        var totalLoaded = 0
        try {
            val request = PlaylistRequest(mac, deviceKey)
            val response = ApiClient.apiService.getPlaylists(request)
            val body = response.body()

            // Any non-2xx response, a missing body or success=false stops the whole refresh before
            // any rows are deleted.
            if (!response.isSuccessful || body == null || !body.success) {
                Log.e(TAG, "Playlists API failed: ${response.code()}")
                updateProgress(30, "⚠️ Playlist API: ${response.code()}")
                return 0
            }

            // A null list is treated as empty. The loop then does nothing, and the cleanup below
            // runs with 0.
            val playlists = body.playlists ?: emptyList()
            val active = playlists.filter { it.isActive }
            Log.d(TAG, "Active playlists: ${active.size}")

            active.forEachIndexed { index, pl ->
                val playlistId = index + 1
                // With 3 active playlists the base progress is 30, 50 and 70. coerceAtLeast only
                // guards the division.
                val progress = 30 + (index * 60 / active.size.coerceAtLeast(1))
                updateProgress(progress, "⬇️ Loading: ${pl.name}...")

                totalLoaded += loadPlaylist(pl.url, playlistId, progress)
            }
            // Rows stored under a position that no active playlist holds any more are removed.
            database.channelDao().deleteChannelsAbovePlaylist(active.size)

            // The timestamp is saved only when at least one row was stored. A refresh that stored
            // nothing leaves lastPlaylistDownload unchanged.
            if (totalLoaded > 0) {
                prefs.lastPlaylistDownload = System.currentTimeMillis()
                Log.d(TAG, "Playlist download timestamp saved")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Playlists error", e)
            updateProgress(30, "⚠️ ${e.message?.take(40)}")
        }
        return totalLoaded
    }

    /**
     * Load a playlist URL — detects Xtream Codes and uses the Xtream API
     */
    private suspend fun loadPlaylist(url: String, playlistId: Int, baseProgress: Int): Int {
        Log.d(TAG, "loadPlaylist URL: ${url.take(120)}")

        // A null result means the URL is not recognised as Xtream, and execution drops to the M3U
        // call at the end.
        val xtreamCreds = xtreamClient.extractCredentials(url)
        if (xtreamCreds != null) {
            Log.d(TAG, "Detected Xtream Codes URL")
            updateProgress(baseProgress + 5, "🔌 Using Xtream API...")
            // loadViaXtreamApi catches its own errors and returns a partial count. This catch
            // therefore only sees what escapes it.
            return try {
                val apiResult = loadViaXtreamApi(xtreamCreds, playlistId, baseProgress)
                if (apiResult > 0) {
                    Log.d(TAG, "Xtream API SUCCESS: $apiResult channels")
                    apiResult
                } else if (apiResult == -1) {
                    // Fallback signal: Xtream API categories are broken, use M3U
                    Log.w(TAG, "Xtream API categories broken, using M3U fallback")
                    updateProgress(baseProgress + 5, "⚠️ Categories broken, downloading M3U...")
                    // The fallback reuses the original URL. convertToM3uUrl rewrites it into a
                    // get.php M3U request.
                    parseAndStorePlaylist(url, playlistId, baseProgress)
                } else {
                    Log.w(TAG, "Xtream API returned 0 channels, falling back to M3U")
                    updateProgress(baseProgress + 5, "⚠️ API failed, downloading M3U...")
                    parseAndStorePlaylist(url, playlistId, baseProgress)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Xtream API error: ${e.message}", e)
                updateProgress(baseProgress + 5, "⚠️ API failed, downloading M3U...")
                parseAndStorePlaylist(url, playlistId, baseProgress)
            }
        }

        // Reached only for URLs without Xtream credentials.
        return parseAndStorePlaylist(url, playlistId, baseProgress)
    }

    /**
     * Load all content from the Xtream API
     * Returns: N = channels loaded, 0 = API failed, -1 = API broken (use M3U fallback)
     */
    private suspend fun loadViaXtreamApi(
        creds: XtreamApiClient.XtreamCredentials,
        playlistId: Int,
        baseProgress: Int
    ): Int {
        var liveCount = 0
        var movieCount = 0
        var seriesCount = 0

        try {
            database.channelDao().deleteChannelsByPlaylist(playlistId)

            // Load Live TV
            updateProgress(baseProgress + 5, "📺 Loading Live TV...")
            val liveCategories = xtreamClient.getLiveCategories(creds)
            // Maps categoryId to categoryName. If an id repeats, the last name wins.
            val liveCatMap = liveCategories.associate { it.categoryId to it.categoryName }
            Log.d(TAG, "Live categories: ${liveCategories.size} entries, first 5: ${liveCatMap.entries.take(5)}")
            updateProgress(baseProgress + 10, "📺 Downloading channels...")
            val liveStreams = xtreamClient.getLiveStreams(creds)
            // Only live streams get an EPG id, because hasEpg is true only here.
            liveCount = insertStreamsAsChannels(liveStreams, liveCatMap, creds, "live", ContentType.LIVE_TV, playlistId, true)
            updateProgress(baseProgress + 20, "📺 $liveCount Live TV channels stored")

            // Load Movies
            updateProgress(baseProgress + 22, "🎬 Loading Movies...")
            val vodCategories = xtreamClient.getVodCategories(creds)
            val vodCatMap = vodCategories.associate { it.categoryId to it.categoryName }
            Log.d(TAG, "VOD catMap: ${vodCatMap.size} entries, keys=${vodCatMap.keys.take(10)}, values=${vodCatMap.values.take(10)}")
            updateProgress(baseProgress + 25, "🎬 Downloading movies...")
            val vodStreams = xtreamClient.getVodStreams(creds)
            // Diagnostic: check VOD stream category_id matching
            val sampleCatIds = vodStreams.take(20).map { it.categoryId }.distinct()
            Log.d(TAG, "VOD stream sample category_ids: $sampleCatIds")
            val unmatched = sampleCatIds.filter { it.isNotBlank() && !vodCatMap.containsKey(it) }
            Log.d(TAG, "VOD unmatched category_ids: $unmatched")
            movieCount = insertStreamsAsChannels(vodStreams, vodCatMap, creds, "movie", ContentType.MOVIE, playlistId, false)

            // CRITICAL CHECK: If 80%+ of movies are "Uncategorized", the Xtream
            // API categories are broken. Signal fallback to M3U.
            val uncategorizedCount = try { database.channelDao().countChannelsByCategory("Uncategorized", "MOVIE", playlistId) } catch (e: Exception) { 0 }
            val uncategorizedRatio = if (movieCount > 0) uncategorizedCount.toFloat() / movieCount else 0f
            Log.d(TAG, "Movie category check: total=$movieCount, uncategorized=$uncategorizedCount, ratio=$uncategorizedRatio")
            // Example: 500 movies with 450 uncategorized gives 0.9, which triggers the fallback.
            // 90 movies that are all uncategorized are kept, because the count is not above 100.
            if (uncategorizedRatio > 0.8f && movieCount > 100) {
                Log.w(TAG, "⚠️ >80% movies uncategorized ($uncategorizedCount/$movieCount). " +
                        "Xtream API categories broken — falling back to M3U for recategorization.")
                // Delete this playlist's entries and signal fallback
                database.channelDao().deleteChannelsByPlaylist(playlistId)
                updateProgress(baseProgress + 30, "⚠️ Recategorizing via M3U...")
                return -1 // Signal to loadPlaylist() to fall back to M3U parsing
            }
            updateProgress(baseProgress + 40, "🎬 $movieCount Movies stored")

            // Load Series
            updateProgress(baseProgress + 42, "📺 Loading Series...")
            val seriesCategories = xtreamClient.getSeriesCategories(creds)
            val seriesCatMap = seriesCategories.associate { it.categoryId to it.categoryName }
            Log.d(TAG, "Series catMap: ${seriesCatMap.size} entries, keys=${seriesCatMap.keys.take(10)}")
            updateProgress(baseProgress + 45, "📺 Downloading series...")
            val seriesStreams = xtreamClient.getSeries(creds)
            seriesCount = insertStreamsAsChannels(seriesStreams, seriesCatMap, creds, "series", ContentType.SERIES, playlistId, false)
            updateProgress(baseProgress + 55, "📺 $seriesCount Series stored")

            // Returned when every stage ran. A positive value stops loadPlaylist from trying M3U.
            val totalLoaded = liveCount + movieCount + seriesCount
            Log.d(TAG, "Stored $totalLoaded channels (Live: $liveCount, Movies: $movieCount, Series: $seriesCount)")
            updateProgress(baseProgress + 60, "✅ $liveCount Live | $movieCount Movies | $seriesCount Series")
            delay(500)
            return totalLoaded

        } catch (e: Exception) {
            Log.e(TAG, "Xtream API loading failed", e)
            val totalLoaded = liveCount + movieCount + seriesCount
            if (totalLoaded > 0) {
                updateProgress(baseProgress + 60, "⚠️ Partial: $totalLoaded channels (${e.message?.take(30)})")
            } else {
                updateProgress(baseProgress + 10, "⚠️ ${e.message?.take(40)}")
            }
            delay(500)
            return totalLoaded
        }
    }

    /**
     * Insert Xtream streams as channels, resolving each stream's category
     * with a fallback strategy. Returns the number of inserted channels.
     */
    private suspend fun insertStreamsAsChannels(
        streams: List<XtreamApiClient.XtreamStream>,
        categoryMap: Map<String, String>,
        creds: XtreamApiClient.XtreamCredentials,
        streamType: String,
        contentType: ContentType,
        playlistId: Int,
        hasEpg: Boolean
    ): Int {
        if (streams.isEmpty()) return 0

        var totalInserted = 0
        var debugLogged = false

        // Step 1: Preprocess streams to detect "category separator" entries.
        // Some Xtream panels include name-only entries like "★AMAZON" or "★HBO MAX"
        // in the streams list that act as category dividers for the real movies below.
        // We scan in order and assign each real stream the last seen separator's category.
        val separatorIds = mutableSetOf<String>()
        // Holds an entry for every index, separators included. The value is the category of the
        // latest separator at or before that index.
        val separatorCategories = mutableMapOf<Int, String>() // index in streams list → category name

        // Streams before the first separator get "Uncategorized". Step 2 filters this out, so it
        // never counts as context.
        var currentSeparatorCategory = "Uncategorized"
        streams.forEachIndexed { index, stream ->
            val name = stream.name.trim()
            if (isSeparatorLine(name)) {
                currentSeparatorCategory = extractSeparatorCategory(name)
                // Separators are skipped in step 2 by streamId, not by index.
                separatorIds.add(stream.streamId)
                Log.d(TAG, "Category separator at #$index: '$name' → category: '$currentSeparatorCategory'")
            }
            separatorCategories[index] = currentSeparatorCategory
        }

        // Step 2: Insert streams (skipping separators), using separator context + name prefix fallback
        streams.chunked(500).forEachIndexed { chunkIndex, chunk ->
            val entities = chunk.mapIndexedNotNull { localIndex, stream ->
                val globalIndex = chunkIndex * 500 + localIndex

                // Skip separator entries
                if (stream.streamId in separatorIds) return@mapIndexedNotNull null

                // Priority: 1) API category_id map, 2) stream.category_name, 3) name prefix / separator context, 4) Uncategorized
                val apiCategory = categoryMap[stream.categoryId]

                // Example: id "12" not in the map, blank categoryName, name "NF · Show" after
                // separator "★NETFLIX" gives prefix "NF" and context "NETFLIX", so the result is
                // "NF · NETFLIX".
                val category = apiCategory
                    ?: stream.categoryName.takeIf { it.isNotBlank() }
                    ?: run {
                        val namePrefix = extractCategoryFromName(stream.name)
                        // Get the separator context from the preprocessing step
                        val separatorCat = separatorCategories[globalIndex]?.takeIf { it != "Uncategorized" }
                        when {
                            // Have both name prefix AND separator context → combine them
                            // e.g. namePrefix="AMZ", separatorCat="AMAZON" → "AMZ · AMAZON"
                            namePrefix != null && separatorCat != null -> {
                                // Strip the prefix from the separator when followed by ' ', '.' or '_'
                                val sepClean = if (separatorCat.startsWith("$namePrefix ")
                                    || separatorCat.startsWith("$namePrefix.")
                                    || separatorCat.startsWith("${namePrefix}_")) {
                                    // Example: prefix "AMZ" with separator "AMZ PRIME" becomes
                                    // "PRIME", so the category is "AMZ · PRIME".
                                    separatorCat.substring(namePrefix.length)
                                        .trimStart(' ', '.', '_')
                                } else if (separatorCat.equals(namePrefix, ignoreCase = true)) {
                                    // Avoid duplicating if separator was exactly the name prefix
                                    "GENERAL"
                                } else {
                                    // Case matters for startsWith here, so "amz prime" with prefix
                                    // "AMZ" is kept whole.
                                    separatorCat
                                }
                                "$namePrefix · $sepClean"
                            }
                            // Only name prefix (no separator context)
                            namePrefix != null -> namePrefix
                            // Only separator context (no name prefix)
                            separatorCat != null -> separatorCat
                            // Nothing found
                            else -> "Uncategorized"
                        }
                    }

                // Debug: log conversions of the first chunk while nothing is inserted yet
                if (!debugLogged && totalInserted < 3) {
                    // totalInserted is still 0 while the first chunk is mapped, and debugLogged
                    // turns true after it. This therefore logs every non-separator stream of the
                    // first chunk only.
                    Log.d(TAG, "Category debug: name='${stream.name}' prefix='${extractCategoryFromName(stream.name)}' separator='${separatorCategories[globalIndex]}' → '$category'")
                }

                // Build stream URL
                val streamUrl = xtreamClient.buildStreamUrl(
                    creds, stream.streamId, streamType, stream.containerExtension
                )

                // Generate unique ID by prefixing with type
                val uniqueId = "${streamType}_${stream.streamId}"

                // category and groupTitle get the same resolved value.
                val channel = Channel(
                    id = uniqueId,
                    name = stream.name,
                    url = streamUrl,
                    logo = stream.streamIcon,
                    category = category,
                    groupTitle = category,
                    tvgId = stream.streamId,
                    tvgName = stream.name,
                    tvgLogo = stream.streamIcon,
                    epgChannelId = if (hasEpg) stream.streamId else null,
                    contentType = contentType,
                    streamType = StreamType.XTREAM
                )

                // A blank or non-numeric rating becomes null.
                ChannelEntity.fromChannel(channel, playlistId).copy(rating = stream.rating.toFloatOrNull())
            }

            // A chunk made only of separators inserts an empty list and adds 0.
            database.channelDao().insertChannels(entities)
            totalInserted += entities.size

            // Only log first chunk
            debugLogged = true
        }

        // The separator count covers distinct stream ids, not entries.
        Log.d(TAG, "insertStreamsAsChannels: $streamType — catMap=${categoryMap.size}, separators=${separatorIds.size}, inserted=$totalInserted")
        return totalInserted
    }

    /**
     * Detect "category separator" entries in a streams list.
     * These are stream names that act as visual dividers.
     *
     * Examples:
     *   "★AMAZON"           → category marker
     *   "★NETFLIX MEX"      → category marker
     *   "★HBO MAX"          → category marker
     *   "------ MOVIES ----" → category header
     *   "*** PRODUCT FREE ***" → category header
     *
     * Rules: name contains ★ or ⭑, OR starts with ═ or ━,
     * OR starts and ends with "---", OR starts and ends with "***" → separator
     */
    private fun isSeparatorLine(name: String): Boolean {
        val trimmed = name.trim()
        return trimmed.contains("★") || trimmed.contains("⭑")
                || trimmed.startsWith("═") || trimmed.startsWith("━")
                || (trimmed.startsWith("---") && trimmed.endsWith("---"))
                || (trimmed.startsWith("***") && trimmed.endsWith("***"))
    }

    /**
     * Extract the human-readable category from a separator entry.
     *   "★AMAZON"          → "AMAZON"
     *   "★NETFLIX MEX"     → "NETFLIX MEX"
     *   "------ MOVIES ----" → "MOVIES"
     */
    private fun extractSeparatorCategory(name: String): String {
        // Every listed mark is removed wherever it appears, not only at the edges. "★SCI-FI"
        // becomes "SCIFI", and a name made only of marks, such as "***", becomes "Uncategorized".
        return name.replace("[★⭑•●═━\\-*|]".toRegex(), "")
            .trim()
            .ifBlank { "Uncategorized" }
    }

    /**
     * Extract category name from stream name prefix.
     * Examples: "NF · Stranger Things" → "NF", "[VIX] Movie Name" → "VIX"
     */
    private fun extractCategoryFromName(name: String): String? {
        // Pattern: "XX · Name" or "XXX · Name"
        val dotMatch = Regex("^([A-Z]{2,4})\\s*[•·]\\s*").find(name)
        if (dotMatch != null) return dotMatch.groupValues[1]

        // Pattern: "[XX] Name"
        val bracketMatch = Regex("^\\[([A-Z]{2,4})]\\s*").find(name)
        if (bracketMatch != null) return bracketMatch.groupValues[1]

        return null
    }

    /**
     * Download, parse and store an M3U playlist
     */
    private suspend fun parseAndStorePlaylist(url: String, playlistId: Int, baseProgress: Int): Int {
        try {
            val fetchUrl = convertToM3uUrl(url)
            updateProgress(baseProgress + 10, "⬇️ Downloading M3U...")

            val content = withContext(Dispatchers.IO) {
                // Only the fetch runs on the IO dispatcher. Any exception it throws becomes null,
                // so the download fails quietly.
                runCatching { fetchPlaylistContent(fetchUrl) }.getOrNull()
            }

            if (content == null) {
                updateProgress(baseProgress + 15, "❌ Download failed!")
                delay(1000)
                return 0
            }

            updateProgress(baseProgress + 30, "🔍 Parsing channels...")
            // Parsing runs in the calling coroutine's context, outside the IO block.
            val channels = parser.parse(content)

            if (channels.isEmpty()) {
                updateProgress(baseProgress + 20, "⚠️ 0 channels parsed!")
                delay(1500)
                return 0
            }

            updateProgress(baseProgress + 40, "💾 Storing ${channels.size} channels...")

            database.channelDao().deleteChannelsByPlaylist(playlistId)
            val entities = channels.map { ChannelEntity.fromChannel(it, playlistId) }

            var inserted = 0
            entities.chunked(500).forEach { batch ->
                database.channelDao().insertChannels(batch)
                inserted += batch.size
                // Batches are 500, so a progress update happens every fourth batch. Example: 5200
                // rows give updates at 2000 (base+47) and 4000 (base+55), by integer division.
                if (inserted % 2000 == 0) {
                    val p = baseProgress + 40 + (20 * inserted / entities.size.coerceAtLeast(1))
                    updateProgress(p, "💾 Storing: $inserted / ${entities.size}...")
                }
            }

            Log.d(TAG, "Stored ${entities.size} M3U channels")
            // Returns the parsed count, which equals the sum of the batch sizes inserted.
            return entities.size

        } catch (e: Exception) {
            Log.e(TAG, "M3U parsing error", e)
            updateProgress(baseProgress + 10, "⚠️ ${e.message?.take(40)}")
            delay(1500)
            return 0
        }
    }

    /**
     * Turns an Xtream URL into a get.php M3U request and leaves other URLs unchanged. Example:
     * "…/player_api.php?username=u&password=p&action=x" becomes
     * "…/get.php?username=u&password=p&type=m3u_plus&output=ts".
     */
    private fun convertToM3uUrl(url: String): String {
        var u = url
        if (u.contains("player_api.php")) {
            u = u.replace("player_api.php", "get.php")
            // Only "&action=…" is removed. An action given as the first parameter after "?" stays.
            u = u.replace(Regex("&action=[^&]*"), "")
        }
        if (u.contains("get.php")) {
            u = u.replace(Regex("[?&]type=[^&]*"), "")
            u = u.replace(Regex("[?&]output=[^&]*"), "")
            // A removed parameter that followed "?" leaves the next one to open the query.
            if (!u.contains("?")) u = u.replaceFirst("&", "?")
            // After the cleanup a query normally exists, so "&" is used. "?" is used only for a
            // bare get.php URL.
            val sep = if (u.contains("?")) "&" else "?"
            u = "${u}${sep}type=m3u_plus&output=ts"
            Log.d(TAG, "M3U URL: ${u.take(120)}")
        }
        return u
    }

    /**
     * Called from coroutine code at every stage. The work is posted to the UI thread, the bar is
     * clamped to 0–100, and the text shows the raw number.
     */
    private fun updateProgress(percent: Int, status: String) {
        runOnUiThread {
            progressBar.progress = percent.coerceIn(0, 100)
            statusText.text = status
            percentText.text = "$percent%"
        }
    }

    /**
     * Format time since a given timestamp in a human-readable format.
     */
    private fun formatTimeSince(timestamp: Long): String {
        // Uses whole-unit integer division. Example: a difference of 5,400,000 ms gives "1h 30m",
        // and under a minute gives "just now".
        val diff = System.currentTimeMillis() - timestamp
        val hours = diff / 1000 / 60 / 60
        val minutes = (diff / 1000 / 60) % 60
        return when {
            hours > 0 -> "${hours}h ${minutes}m"
            minutes > 0 -> "${minutes}m"
            else -> "just now"
        }
    }

    private fun navigateToMain() {
        // The trial-expired flag from prefs picks the destination.
        startActivity(Intent(this, if (prefs.isTrialExpired) TrialExpiredActivity::class.java else ProfileSelectorActivity::class.java))
        // Finishing the activity takes the splash screen off the back stack, so Back does not
        // reopen it.
        finish()
    }
}
