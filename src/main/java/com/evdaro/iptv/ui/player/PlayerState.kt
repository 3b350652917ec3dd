package com.evdaro.iptv.ui.player

/**
 * Estados posibles del reproductor IPTV.
 */
enum class PlayerState {
    IDLE,           // Sin canal activo
    PREPARING,      // Preparando conexión
    BUFFERING,      // Buffering en curso
    PLAYING,        // Reproduciendo normalmente
    PAUSED,         // Pausado
    ERROR;          // Error de reproducción

    /**
     * Same three states as canZap. PREPARING is excluded from both.
     */
    val isControllable: Boolean
        get() = this == PLAYING || this == PAUSED || this == BUFFERING

    /**
     * True for PREPARING, BUFFERING, PLAYING and PAUSED.
     */
    val isActive: Boolean
        get() = this != IDLE && this != ERROR

    fun canZap(): Boolean = this == PLAYING || this == PAUSED || this == BUFFERING

    fun canShowOverlay(): Boolean = this != IDLE
}
