package com.evdaro.iptv.parsers

import android.util.Log
import com.evdaro.iptv.data.models.Channel
import com.evdaro.iptv.data.models.ContentType
import com.evdaro.iptv.data.models.StreamType
import java.util.Locale
import java.util.UUID

/**
 * M3U/M3U8 Parser
 * 
 * Supports multiple formats:
 * 1. Standard M3U: #EXTINF with comma separation
 * 2. Channel names prefixed with a country code (e.g. "AF • Channel Name")
 * 3. Mixed formats
 * 
 * Extracts all attributes: tvg-logo, group-title, tvg-id, tvg-name, etc.
 */
class M3UParser {

    companion object {
        private const val TAG = "M3UParser"
    }

    /**
     * Parse M3U content into Channel list
     */
    suspend fun parse(content: String, streamType: StreamType = StreamType.M3U): List<Channel> {
        val channels = mutableListOf<Channel>()
        val lines = content.lines()
        
        var lineCount = 0
        // Holds the attributes of the most recent #EXTINF until a URL line consumes it. A second
        // #EXTINF before any URL overwrites the first, and URL lines with no pending metadata are
        // dropped.
        var currentExtInf: Map<String, String>? = null
        var skippedCategories = 0
        var invalidUrls = 0

        // 🔍 DEBUG: Log first few lines to understand format
        Log.d(TAG, "=== M3U PARSE START ===")
        Log.d(TAG, "Total lines: ${lines.size}")
        lines.take(10).forEachIndexed { index, line ->
            Log.d(TAG, "Line[$index]: ${line.take(200)}")
        }

        for (line in lines) {
            val trimmedLine = line.trim()
            // Counts every line, blank ones included. It only limits the debug logging and feeds
            // the summary.
            lineCount++

            // Parse #EXTINF line (metadata)
            if (trimmedLine.startsWith("#EXTINF:")) {
                currentExtInf = parseExtInf(trimmedLine)
                // 🔍 DEBUG: Log first few EXTINF lines
                if (lineCount < 30) {
                    Log.d(TAG, "EXTINF parsed: name='${currentExtInf["name"]}' group='${currentExtInf["group-title"]}' logo='${currentExtInf["tvg-logo"]}'")
                }
                continue
            }

            // Parse URL line (only if we have metadata and line is not a comment)
            if (trimmedLine.isNotEmpty() && !trimmedLine.startsWith("#")) {
                if (currentExtInf != null) {
                    val channelName = currentExtInf["name"] ?: ""
                    // Skip category headers (__VOD__, __Sports__, ===___sports___===, etc.)
                    if (isCategoryMarker(channelName)) {
                        skippedCategories++
                        currentExtInf = null
                        continue
                    }

                    // Skip lines that are not http(s) stream URLs
                    if (!trimmedLine.startsWith("http")) {
                        invalidUrls++
                        currentExtInf = null
                        continue
                    }

                    val channel = createChannel(currentExtInf, trimmedLine, streamType)
                    channels.add(channel)
                    currentExtInf = null
                }
            }
        }

        // 🔍 DEBUG: Summary
        val liveCount = channels.count { it.contentType == ContentType.LIVE_TV }
        val movieCount = channels.count { it.contentType == ContentType.MOVIE }
        val seriesCount = channels.count { it.contentType == ContentType.SERIES }
        val categories = channels.map { it.category }.distinct()
        
        Log.d(TAG, "=== M3U PARSE COMPLETE ===")
        Log.d(TAG, "Lines: $lineCount -> ${channels.size} channels")
        Log.d(TAG, "Skipped markers: $skippedCategories, invalid URLs: $invalidUrls")
        Log.d(TAG, "Live: $liveCount, Movies: $movieCount, Series: $seriesCount")
        Log.d(TAG, "Categories (${categories.size}): ${categories.take(20).joinToString(", ")}")
        
        // 🔍 DEBUG: Sample channels
        channels.take(5).forEachIndexed { i, ch ->
            Log.d(TAG, "Sample[$i]: name='${ch.name}' cat='${ch.category}' logo='${ch.logo?.take(50)}' tvgLogo='${ch.tvgLogo?.take(50)}'")
        }

        return channels
    }

    /**
     * Determine if a channel name is actually a category marker/header
     * Examples: __VOD__, __Sports__, ===___sports___===, ****___sports___****
     */
    private fun isCategoryMarker(name: String): Boolean {
        val trimmed = name.trim()
        // A blank name is treated as a header, so entries with nothing after the comma never
        // become channels.
        if (trimmed.isEmpty()) return true

        // Check for a run of special chars (and spaces) on each side (wrapped format)
        val specialChars = setOf('#', '=', '-', '*', '_', '~', '|', '+')
        // Spaces count toward the run on both ends. "== Sports ==" has 3 leading and 3 trailing,
        // so it is a marker. "-- News" has 3 leading but 0 trailing, so it is kept.
        val leadingSpecial = trimmed.takeWhile { it in specialChars || it == ' ' }.length
        val trailingSpecial = trimmed.reversed().takeWhile { it in specialChars || it == ' ' }.length
        
        // If 2+ special chars/spaces on both sides → category marker
        if (leadingSpecial >= 2 && trailingSpecial >= 2) return true
        
        // Pure symbol-only names
        if (trimmed.all { it in specialChars || it == ' ' }) return true

        return false
    }

    /**
     * Parse #EXTINF line to extract all attributes and channel name.
     * 
     * Supports formats:
     * 1. #EXTINF:-1 tvg-logo="..." group-title="...",Channel Name
     * 2. #EXTINF:-1 tvg-logo="..." tvg-country="AF" tvg-language="AF",AF • Channel Name
     */
    private fun parseExtInf(line: String): Map<String, String> {
        val attributes = mutableMapOf<String, String>()

        // Extract key M3U attributes directly
        extractAttribute(line, "tvg-id")?.let { attributes["tvg-id"] = it }
        extractAttribute(line, "tvg-name")?.let { attributes["tvg-name"] = it }
        extractAttribute(line, "tvg-logo")?.let { attributes["tvg-logo"] = it }
        extractAttribute(line, "group-title")?.let { attributes["group-title"] = it }
        extractAttribute(line, "tvg-language")?.let { attributes["tvg-language"] = it }
        extractAttribute(line, "tvg-country")?.let { attributes["tvg-country"] = it }
        
        // Also extract ALL other attributes using regex for completeness
        // This handles any unknown/custom attributes
        val attrRegex = """([\w-]+)="([^"]*)"""".toRegex()
        attrRegex.findAll(line).forEach { result ->
            val key = result.groupValues[1].lowercase()
            val value = result.groupValues[2]
            // Only add if not already present (don't override careful parsing)
            if (!attributes.containsKey(key)) {
                attributes[key] = value
            }
        }

        // Extract channel name: FIRST comma outside quotes, so a title may hold commas
        val commaIdx = findFirstCommaOutsideQuotes(line)
        // A comma as the last character yields no "name" key, and parse then skips the entry as a
        // marker.
        if (commaIdx >= 0 && commaIdx < line.length - 1) {
            val afterComma = line.substring(commaIdx + 1).trim()
            attributes["name"] = afterComma
        }

        return attributes
    }

    /**
     * Extract a single M3U attribute value using direct string operations.
     * Handles double quotes. Case-insensitive attribute name matching.
     */
    private fun extractAttribute(line: String, attrName: String): String? {
        val pattern = "$attrName=\""
        // The attribute name is matched case-insensitively, unlike the case-sensitive "http" check
        // in parse.
        val startIdx = line.indexOf(pattern, ignoreCase = true)
        if (startIdx < 0) return null
        
        val valueStart = startIdx + pattern.length
        val valueEnd = line.indexOf('"', valueStart)
        if (valueEnd < 0) return null
        
        val value = line.substring(valueStart, valueEnd)
        return value.ifEmpty { null }
    }

    /**
     * Find the position of the FIRST comma that is OUTSIDE of quotes.
     */
    private fun findFirstCommaOutsideQuotes(line: String): Int {
        var inQuotes = false
        
        for (i in line.indices) {
            val char = line[i]
            
            if (char == '"') {
                // Quotes only toggle state, with no escaping. An unbalanced quote hides every
                // later comma, and the result is -1 if no comma is seen outside quotes.
                inQuotes = !inQuotes
            } else if (char == ',' && !inQuotes) {
                return i
            }
        }
        
        return -1
    }

    /**
     * Create Channel object from parsed M3U data
     */
    private fun createChannel(info: Map<String, String>, url: String, streamType: StreamType): Channel {
        val name = info["name"] ?: info["tvg-name"] ?: "Unknown Channel"
        val logo = info["tvg-logo"]
        val groupTitle = info["group-title"]
        val tvgId = info["tvg-id"]
        val tvgName = info["tvg-name"]

        val contentType = detectContentType(groupTitle, name, url)

        // Category: prefer group-title, then scan channel name for country code prefix, then fallback
        val category = when {
            // A blank group-title counts as missing and falls through to name-based detection.
            !groupTitle.isNullOrBlank() -> groupTitle
            else -> extractCategoryFromName(name) ?: "Uncategorized"
        }

        return Channel(
            id = UUID.randomUUID().toString(),
            name = name,
            url = url,
            logo = logo,
            category = category,
            groupTitle = groupTitle,
            tvgId = tvgId,
            tvgName = tvgName,
            tvgLogo = logo,
            epgChannelId = tvgId,
            contentType = contentType,
            streamType = streamType
        )
    }

    /**
     * Extract country code or category from channel name for grouping.
     */
    private fun extractCategoryFromName(name: String): String? {
        val trimmed = name.trim()

        // Pattern 1: "EN • Channel Name" (bullet separator)
        Regex("^([A-Z]{2,3})\\s\u2022\\s.*").find(trimmed)?.let {
            return it.groupValues[1].uppercase()
        }

        // Pattern 2: "[AR] Channel Name"
        Regex("^\\[([A-Z]{2,3})\\]\\s.*").find(trimmed)?.let {
            return it.groupValues[1].uppercase()
        }

        // Pattern 3: "EN · Channel Name" (middle dot)
        Regex("^([A-Z]{2,3})\\s\u00b7\\s.*").find(trimmed)?.let {
            return it.groupValues[1].uppercase()
        }

        // Pattern 4: "EN | Channel Name" (pipe separator)
        Regex("^([A-Z]{2,3})\\s\\|\\s.*").find(trimmed)?.let {
            return it.groupValues[1].uppercase()
        }

        // Pattern 5: "EN - Channel Name" (dash separator)
        Regex("^([A-Z]{2,3})\\s-\\s.*").find(trimmed)?.let {
            return it.groupValues[1].uppercase()
        }
        return null
    }

    /**
     * Detect content type from group-title, channel name, and URL
     */
    private fun detectContentType(groupTitle: String?, name: String, url: String): ContentType {
        val group = groupTitle?.lowercase() ?: ""
        val channelName = name.lowercase()
        val streamUrl = url.lowercase()

        // Check URL patterns first
        when {
            // URL paths win over the group title, so a "/series/" URL is SERIES even inside a
            // movie group.
            streamUrl.contains("/movie/") || streamUrl.contains("/movies/") -> return ContentType.MOVIE
            streamUrl.contains("/series/") -> return ContentType.SERIES
        }

        // Movie indicators in group title
        val movieKeywords = listOf("vod", "movie", "film", "cinema", "flim")
        // The movie keywords are checked before the series keywords, so a group like "VOD Series"
        // becomes MOVIE. Substring matching also catches words such as "films".
        if (movieKeywords.any { group.contains(it) }) {
            return ContentType.MOVIE
        }

        // Series indicators
        val seriesKeywords = listOf("series", "serie")
        if (seriesKeywords.any { group.contains(it) }) {
            return ContentType.SERIES
        }

        // Episode pattern in name (S01E01 format)
        if (Regex("S\\d{1,2}\\s*E\\d{1,2}", RegexOption.IGNORE_CASE).containsMatchIn(name)) {
            return ContentType.SERIES
        }

        // Default: Live TV
        return ContentType.LIVE_TV
    }
}
