/*
 * Reads Xtream-style panel access details out of a playlist URL and uses them to fetch category,
 * stream and series lists as JSON, turning each list into Kotlin data objects. A fetch method
 * builds a player_api.php URL from the credentials and an action name, downloads the body on the
 * IO dispatcher through one shared OkHttp client, and hands the text to a parser. Stream and
 * series lists go first through a lenient token-by-token reader that drops bad items. They fall
 * back to a strict org.json parse only when that reader fails before yielding any item. The fetch
 * methods return an empty list on a failed request instead of throwing, so a failure looks the
 * same to callers as an empty list.
 */
package com.evdaro.iptv.api

import android.net.Uri
import android.util.JsonReader
import android.util.JsonToken
import android.util.Log
import java.io.StringReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * Client for the Xtream Codes API (player_api.php).
 *
 * Extracts server + credentials from an M3U URL like:
 *   http://server:port/get.php?username=USER&password=PASS&type=m3u_plus&output=ts
 *
 * Then queries the REST API for structured JSON data:
 *   - Live categories:     player_api.php?...&action=get_live_categories
 *   - Live streams:         player_api.php?...&action=get_live_streams
 *   - VOD categories:       player_api.php?...&action=get_vod_categories
 *   - VOD streams:          player_api.php?...&action=get_vod_streams
 *   - Series categories:    player_api.php?...&action=get_series_categories
 *   - Series:               player_api.php?...&action=get_series
 *   - Stream URL:           http://server:port/live/USER/PASS/STREAM_ID.ts
 */
class XtreamApiClient {

    companion object {
        private const val TAG = "XtreamApiClient"
    }

    /**
     * One client is shared by every request. The read timeout is five minutes, so a slowly
     * delivered large list can finish before the call fails, while a host that never connects
     * fails after 30 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(300, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    /**
     * server holds only scheme, host and optional port, with no path or trailing slash. Username
     * and password are kept raw and are URL-encoded only when API or stream URLs are built.
     */
    data class XtreamCredentials(
        val server: String,
        val username: String,
        val password: String
    )

    /**
     * parentId falls back to "0" when the server omits it.
     */
    data class XtreamCategory(
        val categoryId: String,
        val categoryName: String,
        val parentId: String = "0"
    )

    /**
     * One shape serves live, movie and series entries. For series, streamId carries series_id and
     * added carries last_modified. Numeric server fields are kept as strings.
     */
    data class XtreamStream(
        val num: String = "",
        val name: String,
        val streamId: String,
        val streamIcon: String = "",
        val categoryId: String = "",
        val categoryName: String = "",
        val streamType: String = "",
        val rating: String = "0",
        val added: String = "",
        val containerExtension: String = "",
        val plot: String = "",
        val director: String = ""
    )

    /**
     * Try to extract Xtream Codes credentials from an M3U URL.
     * Looks for the username and password query params.
     */
    fun extractCredentials(url: String): XtreamCredentials? {
        // Any missing username, password or host ends the call with null. Only these two query
        // parameters are read, so other parameters such as type or output are ignored.
        return try {
            val uri = Uri.parse(url)
            val username = uri.getQueryParameter("username") ?: return null
            val password = uri.getQueryParameter("password") ?: return null
            val scheme = uri.scheme ?: "http"
            val host = uri.host ?: return null
            val port = uri.port
            val server = if (port > 0) "$scheme://$host:$port" else "$scheme://$host"
            Log.d(TAG, "Extracted credentials: server=$server, username=$username")
            XtreamCredentials(server, username, password)
        } catch (e: Exception) {
            // A parse exception is logged and mapped to null, the same result as missing
            // parameters.
            Log.e(TAG, "Failed to extract credentials from URL", e)
            null
        }
    }

    private fun buildApiUrl(credentials: XtreamCredentials, action: String): String {
        // Credentials are encoded but action is inserted as given; it only ever receives the fixed
        // action names used in this class.
        return "${credentials.server}/player_api.php?username=${Uri.encode(credentials.username)}" +
                "&password=${Uri.encode(credentials.password)}&action=$action"
    }

    /**
     * Runs the blocking OkHttp call on Dispatchers.IO so callers may suspend from the main thread.
     * It returns null on a non-2xx status or any exception, such as a timeout or unknown host.
     */
    private suspend fun fetchJson(url: String): String? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                // The whole body is read into one string, which the parsers below need. A missing
                // body becomes null, which callers treat as a failure.
                val body = response.body?.string()
                Log.d(TAG, "fetchJson response size: ${body?.length ?: 0} chars")
                body
            } else {
                Log.e(TAG, "API request failed: ${response.code} - ${response.message}")
                // On failure the body is never read, so the response is closed here to release the
                // connection.
                response.close()
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "API request error: ${e.message}", e)
            null
        }
    }

    /**
     * Fetch live TV categories.
     */
    suspend fun getLiveCategories(creds: XtreamCredentials): List<XtreamCategory> {
        val url = buildApiUrl(creds, "get_live_categories")
        Log.d(TAG, "Fetching live categories...")
        // A null fetch result becomes an empty list, so a network failure and an empty category
        // list cannot be told apart here.
        val json = fetchJson(url) ?: return emptyList()
        return parseCategories(json)
    }

    /**
     * Fetch live TV streams.
     */
    suspend fun getLiveStreams(creds: XtreamCredentials): List<XtreamStream> {
        val url = buildApiUrl(creds, "get_live_streams")
        Log.d(TAG, "Fetching live streams...")
        val json = fetchJson(url) ?: return emptyList()
        Log.d(TAG, "Live streams JSON length: ${json.length}")
        // The "live" tag is stored as each item's streamType and matches the path segment
        // buildStreamUrl uses for live playback.
        return parseStreamsRobust(json, "live")
    }

    /**
     * Fetch VOD categories.
     */
    suspend fun getVodCategories(creds: XtreamCredentials): List<XtreamCategory> {
        val url = buildApiUrl(creds, "get_vod_categories")
        Log.d(TAG, "Fetching VOD categories...")
        val json = fetchJson(url) ?: return emptyList()
        val result = parseCategories(json)
        Log.d(TAG, "VOD categories result: ${result.size}")
        return result
    }

    /**
     * Fetch VOD streams (movies).
     */
    suspend fun getVodStreams(creds: XtreamCredentials): List<XtreamStream> {
        val url = buildApiUrl(creds, "get_vod_streams")
        Log.d(TAG, "Fetching VOD streams...")
        val json = fetchJson(url) ?: return emptyList()
        Log.d(TAG, "VOD streams JSON length: ${json.length}, first 200: ${json.take(200)}")
        // Movies are tagged "movie", which buildStreamUrl maps to the /movie/ path and an mp4
        // default extension.
        return parseStreamsRobust(json, "movie")
    }

    /**
     * Fetch TV series categories.
     */
    suspend fun getSeriesCategories(creds: XtreamCredentials): List<XtreamCategory> {
        val url = buildApiUrl(creds, "get_series_categories")
        Log.d(TAG, "Fetching series categories...")
        val json = fetchJson(url) ?: return emptyList()
        return parseCategories(json)
    }

    /**
     * Fetch TV series.
     */
    suspend fun getSeries(creds: XtreamCredentials): List<XtreamStream> {
        val url = buildApiUrl(creds, "get_series")
        Log.d(TAG, "Fetching series...")
        val json = fetchJson(url) ?: return emptyList()
        Log.d(TAG, "Series JSON length: ${json.length}, first 200: ${json.take(200)}")
        // Series use their own parser because their id arrives as series_id and their image as
        // cover.
        return parseSeriesStreamsRobust(json)
    }

    /**
     * Build the playable stream URL.
     * format: http://server:port/live/USERNAME/PASSWORD/STREAM_ID.ts
     */
    fun buildStreamUrl(creds: XtreamCredentials, streamId: String, type: String = "live", containerExtension: String = ""): String {
        // A server-supplied container extension always wins. Without one, "movie" and "series"
        // default to mp4, and "live" or any other type defaults to ts.
        val ext = when {
            containerExtension.isNotEmpty() -> containerExtension
            type == "live" -> "ts"
            type == "movie" -> "mp4"
            type == "series" -> "mp4"
            else -> "ts"
        }
        return "${creds.server}/$type/${Uri.encode(creds.username)}/${Uri.encode(creds.password)}/$streamId.$ext"
    }

    private fun parseCategories(json: String): List<XtreamCategory> {
        val categories = mutableListOf<XtreamCategory>()
        try {
            // The whole text must be a valid JSON array, or this throws and the method returns an
            // empty list.
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                // A non-object element throws here and ends the loop, so the categories read
                // before it are still returned.
                val obj = jsonArray.getJSONObject(i)
                categories.add(
                    XtreamCategory(
                        categoryId = obj.optString("category_id", ""),
                        categoryName = obj.optString("category_name", "Unknown"),
                        parentId = obj.optString("parent_id", "0")
                    )
                )
            }
            Log.d(TAG, "Parsed ${categories.size} categories")
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing categories JSON", e)
        }
        return categories
    }

    // Strict JSONArray parser (used by fallback path)
    private fun parseStreams(json: String, type: String): List<XtreamStream> {
        val streams = mutableListOf<XtreamStream>()
        try {
            // Used only as a fallback, so it runs only after the lenient reader failed without
            // producing any item.
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                // Each element has its own try, so a bad element is logged and skipped while later
                // elements are still read.
                try {
                    val obj = jsonArray.getJSONObject(i)
                    // categoryName, containerExtension, plot and director are not read here and
                    // keep their empty defaults.
                    streams.add(
                        XtreamStream(
                            num = obj.optString("num", ""),
                            name = obj.optString("name", "Unknown"),
                            streamId = obj.optString("stream_id", ""),
                            streamIcon = obj.optString("stream_icon", ""),
                            categoryId = obj.optString("category_id", ""),
                            streamType = type,
                            rating = obj.optString("rating", "0"),
                            added = obj.optString("added", "")
                        )
                    )
                } catch (e: Exception) {
                    Log.w(TAG, "Skipped bad $type stream at index $i: ${e.message}")
                }
            }
            Log.d(TAG, "Parsed ${streams.size} $type streams")
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing $type streams JSON (len=${json.length}): ${e.javaClass.simpleName}: ${e.message}")
        }
        return streams
    }

    // ── Robust JsonReader-based parsing (handles malformed server JSON) ──
    // Handles duplicate keys, mixed types (String/Number) and lenient syntax

    private fun parseStreamsRobust(json: String, type: String): List<XtreamStream> {
        val streams = mutableListOf<XtreamStream>()
        try {
            val reader = JsonReader(StringReader(json))
            // Lenient mode accepts syntax that a strict reader would reject, such as unquoted
            // names or single-quoted strings.
            reader.isLenient = true
            reader.beginArray()
            while (reader.hasNext()) {
                try {
                    // A bad item is dropped and the reader is moved past it, so later items in the
                    // array can still be parsed.
                    streams.add(parseStreamObject(reader, type))
                } catch (e: Exception) {
                    Log.w(TAG, "Skipped bad $type item: ${e.message}")
                    skipCurrentObject(reader)
                }
            }
            reader.endArray()
            reader.close()
            Log.d(TAG, "Parsed ${streams.size} $type streams (robust)")
        } catch (e: Exception) {
            Log.e(TAG, "Error in robust $type parse (len=${json.length}, parsed=${streams.size}): ${e.javaClass.simpleName}: ${e.message}")
            // Fallback: try strict JSONArray parse
            if (streams.isEmpty()) {
                Log.d(TAG, "Falling back to JSONArray parse for $type")
                return parseStreams(json, type)
            }
        }
        return streams
    }

    /**
     * Parse a single stream/movie object from JsonReader.
     * For duplicate keys the last value wins.
     */
    private fun parseStreamObject(reader: JsonReader, type: String): XtreamStream {
        reader.beginObject()
        // These defaults apply when a key is absent. A key present with a JSON null yields ""
        // instead, for example "name": null gives "" rather than "Unknown".
        var num = ""; var name = "Unknown"; var streamId = ""; var streamIcon = ""
        var categoryId = ""; var categoryName = ""; var rating = "0"; var added = ""
        var plot = ""; var director = ""
        var containerExtension = ""

        while (reader.hasNext()) {
            // Each key overwrites its variable, so for a repeated key the last value wins. Unknown
            // keys and their nested values are skipped whole.
            when (reader.nextName()) {
                "num" -> num = readStringOrNumber(reader)
                "name" -> name = readStringSafe(reader)
                "stream_id" -> streamId = readStringOrNumber(reader)
                "stream_icon" -> streamIcon = readStringSafe(reader)
                "category_id" -> categoryId = readStringOrNumber(reader)
                "container_extension" -> containerExtension = readStringSafe(reader)
                "category_name" -> categoryName = readStringSafe(reader)
                "rating" -> rating = readStringOrNumber(reader)
                "added" -> added = readStringSafe(reader)
                "plot" -> plot = readStringSafe(reader)
                "director" -> director = readStringSafe(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Arguments are positional and must follow the XtreamStream constructor order exactly;
        // swapping two would silently misplace fields.
        return XtreamStream(num, name, streamId, streamIcon, categoryId, categoryName, type, rating, added, containerExtension, plot, director)
    }

    private fun parseSeriesStreamsRobust(json: String): List<XtreamStream> {
        val series = mutableListOf<XtreamStream>()
        try {
            val reader = JsonReader(StringReader(json))
            reader.isLenient = true
            reader.beginArray()
            while (reader.hasNext()) {
                try {
                    series.add(parseSeriesObject(reader))
                } catch (e: Exception) {
                    Log.w(TAG, "Skipped bad series item: ${e.message}")
                    skipCurrentObject(reader)
                }
            }
            reader.endArray()
            reader.close()
            Log.d(TAG, "Parsed ${series.size} series (robust)")
        } catch (e: Exception) {
            Log.e(TAG, "Error in robust series parse (len=${json.length}, parsed=${series.size}): ${e.javaClass.simpleName}: ${e.message}")
            if (series.isEmpty()) {
                Log.d(TAG, "Falling back to JSONArray parse for series")
                return parseSeriesStreamsFallback(json)
            }
        }
        return series
    }

    private fun parseSeriesObject(reader: JsonReader): XtreamStream {
        reader.beginObject()
        // seriesId fills streamId and lastModified fills added in the result, matching the
        // fallback parser's mapping.
        var num = ""; var name = "Unknown"; var seriesId = ""; var streamIcon = ""
        var categoryId = ""; var rating = "0"; var lastModified = ""

        while (reader.hasNext()) {
            when (reader.nextName()) {
                "num" -> num = readStringOrNumber(reader)
                "name" -> name = readStringSafe(reader)
                "series_id" -> seriesId = readStringOrNumber(reader)
                "cover" -> streamIcon = readStringSafe(reader)
                "stream_icon" -> {
                    // cover always overwrites streamIcon, while stream_icon only fills it while it
                    // is still empty. So cover takes precedence whichever key comes first, unless
                    // cover itself is empty.
                    if (streamIcon.isEmpty()) streamIcon = readStringSafe(reader)
                    else reader.skipValue()
                }
                "category_id" -> categoryId = readStringOrNumber(reader)
                "rating" -> rating = readStringOrNumber(reader)
                "last_modified" -> lastModified = readStringSafe(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // categoryName is left empty and the type is fixed to "series"; containerExtension, plot
        // and director keep their defaults.
        return XtreamStream(num, name, seriesId, streamIcon, categoryId, "", "series", rating, lastModified)
    }

    /** Read a value that might be a String or Number, always returning String */
    private fun readStringOrNumber(reader: JsonReader): String {
        return try {
            // Converts any scalar to text so ids given as 42 or "42" compare the same. Objects and
            // arrays are skipped and give "".
            when (reader.peek()) {
                JsonToken.STRING -> reader.nextString()
                JsonToken.NUMBER -> {
                    val d = reader.nextDouble()
                    // Whole numbers drop the fraction, so 42.0 becomes "42", while 4.5 stays
                    // "4.5".
                    if (d == d.toLong().toDouble()) d.toLong().toString() else d.toString()
                }
                JsonToken.NULL -> { reader.nextNull(); "" }
                JsonToken.BOOLEAN -> reader.nextBoolean().toString()
                else -> { reader.skipValue(); "" }
            }
        } catch (e: Exception) {
            // After a read error the value is skipped if possible so the enclosing object can
            // still be read. The second failure is ignored and "" is returned.
            try { reader.skipValue() } catch (_: Exception) {}
            ""
        }
    }

    /** Read a value that should be a String; handles unexpected types gracefully */
    private fun readStringSafe(reader: JsonReader): String {
        return try {
            // Applies the same conversions as readStringOrNumber, so a number where text was
            // expected, such as a numeric name, still becomes a string.
            when (reader.peek()) {
                JsonToken.STRING -> reader.nextString()
                JsonToken.NUMBER -> {
                    val d = reader.nextDouble()
                    if (d == d.toLong().toDouble()) d.toLong().toString() else d.toString()
                }
                JsonToken.NULL -> { reader.nextNull(); "" }
                JsonToken.BOOLEAN -> reader.nextBoolean().toString()
                else -> { reader.skipValue(); "" }
            }
        } catch (e: Exception) {
            try { reader.skipValue() } catch (_: Exception) {}
            ""
        }
    }

    /** Skip the current object (for error recovery) */
    private fun skipCurrentObject(reader: JsonReader) {
        // Called after parseStreamObject or parseSeriesObject threw, when the reader may sit
        // partway inside the failed item.
        try {
            // An item that is not an object (such as null) was never entered, so it is skipped whole.
            if (reader.peek() != JsonToken.NAME && reader.peek() != JsonToken.END_OBJECT) { reader.skipValue(); return }
            // depth counts containers opened inside the failed item, so only an END_OBJECT at
            // depth 0 closes the item itself. For example, an item holding {"a":{"b":1}} raises
            // depth to 1 on entry and back to 0 on exit.
            var depth = 0
            while (reader.hasNext()) {
                when (reader.peek()) {
                    JsonToken.BEGIN_OBJECT -> { reader.beginObject(); depth++ }
                    JsonToken.END_OBJECT -> { reader.endObject(); if (depth == 0) return; depth-- }
                    JsonToken.BEGIN_ARRAY -> { reader.beginArray(); depth++ }
                    JsonToken.END_ARRAY -> { if (depth == 0) return; reader.endArray(); depth-- }
                    else -> reader.skipValue()
                }
            }
        } catch (e: Exception) {
            // A failure while skipping is only logged. A broken reader then throws on the caller's
            // next call into its outer catch.
            Log.w(TAG, "Error skipping object: ${e.message}")
        }
    }

    // Fallback (strict JSONArray parser)
    private fun parseSeriesStreamsFallback(json: String): List<XtreamStream> {
        val series = mutableListOf<XtreamStream>()
        try {
            // Mirrors parseSeriesObject's field mapping, but requires the text to be a strictly
            // valid JSON array.
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                try {
                    val obj = jsonArray.getJSONObject(i)
                    series.add(
                        XtreamStream(
                            num = obj.optString("num", ""),
                            name = obj.optString("name", "Unknown"),
                            streamId = obj.optString("series_id", ""),
                            streamIcon = obj.optString("cover", obj.optString("stream_icon", "")),
                            categoryId = obj.optString("category_id", ""),
                            streamType = "series",
                            rating = obj.optString("rating", "0"),
                            added = obj.optString("last_modified", "")
                        )
                    )
                } catch (e: Exception) {
                    // A bad element is logged and skipped so later series are kept.
                    Log.w(TAG, "Skipped bad series item at $i: ${e.message}")
                }
            }
            Log.d(TAG, "Parsed ${series.size} series (fallback)")
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing series JSON fallback: ${e.javaClass.simpleName}: ${e.message}")
        }
        return series
    }
}
