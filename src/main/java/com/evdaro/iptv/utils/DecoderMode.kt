package com.evdaro.iptv.utils

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory

/**
 * Video decoder (renderer) mode.
 * - AUTO: Try hardware decoding, automatically fall back to software (recommended)
 * - PREFER_HARDWARE: Force hardware decoding only (fastest, may fail on some channels)
 * - PREFER_SOFTWARE: Prefer software decoding (most compatible)
 */
@OptIn(UnstableApi::class)
enum class DecoderMode(
    val label: String,
    val description: String,
    val rendererMode: Int
) {
    /**
     * rendererMode does not follow declaration order, so pass rendererMode on rather than ordinal.
     */
    AUTO(
        label = "Auto (Recommended)",
        description = "Uses hardware decoder first, automatically falls back to software if it fails. Best balance of performance and compatibility.",
        rendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
    ),
    PREFER_HARDWARE(
        label = "Prefer Hardware",
        description = "Forces hardware (GPU) decoding only. Fastest, but may fail on unsupported codecs like HEVC on older devices.",
        rendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
    ),
    PREFER_SOFTWARE(
        label = "Prefer Software",
        description = "Prefers software (CPU) decoding. Most compatible — works with nearly all codecs, but uses more CPU. Use if channels freeze with hardware mode.",
        rendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
    );

    companion object {
        /**
         * Matches the constant name exactly; null, unknown or renamed values fall back to AUTO, so
         * renaming a constant resets stored choices.
         */
        fun fromName(name: String?): DecoderMode {
            return values().find { it.name == name } ?: AUTO
        }
    }
}
