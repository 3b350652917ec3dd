package com.evdaro.iptv.ui.player

import android.os.CountDownTimer
import android.view.Window
import android.view.WindowManager
import androidx.media3.exoplayer.ExoPlayer

/**
 * Reloj durmiente reutilizable para reproductores IPTV.
 *
 * Funcionalidades:
 * - Cuenta regresiva con opciones de 15/30/60/90/120 minutos
 * - Fade out: últimos 2 minutos baja brillo y volumen gradualmente
 * - Al expirar, detiene reproducción y ejecuta callback
 * - Integración con Media3 ExoPlayer
 */
class SleepTimerManager {

    companion object {
        val DURATIONS = listOf(15, 30, 60, 90, 120)
        const val FADE_DURATION_MS = 2 * 60 * 1000L // 2 minutos de fade out
    }

    var isRunning = false
        private set
    private var remainingMs: Long = 0L
    private var totalMinutes = 0
    private var countDownTimer: CountDownTimer? = null

    /** Set when the fade starts; cancel runs it to give back the brightness and the volume. */
    private var undoFade: (() -> Unit)? = null

    // --- Callbacks ---

    /**
     * Se invoca cada segundo con el tiempo restante [minutos, segundos]
     */
    var onTick: ((minutes: Int, seconds: Int) -> Unit)? = null

    /**
     * Se invoca cuando el timer expira
     */
    var onExpired: (() -> Unit)? = null

    /**
     * Se invoca cuando se cancela el timer
     */
    var onCancelled: (() -> Unit)? = null

    /**
     * Se invoca cuando inicia el fade out
     */
    var onFadeStart: (() -> Unit)? = null

    /**
     * Inicia el reloj durmiente.
     *
     * @param minutes Duración en minutos
     * @param player  Referencia al ExoPlayer para control de pausa, brillo y volumen
     * @param window  Referencia a la ventana de la Activity (para ajustar brillo)
     */
    fun start(minutes: Int, player: ExoPlayer?, window: Window?) {
        // Also fires onCancelled, even when no timer was running.
        cancel() // Cancel any existing timer

        totalMinutes = minutes
        isRunning = true

        // Ticks every second. For example, 30 minutes gives 1,800,000 ms.
        countDownTimer = object : CountDownTimer(minutes * 60 * 1000L, 1000L) {
            // Held per timer instance, so a restart begins with the fade unstarted.
            private var fadeStarted = false

            override fun onTick(millisUntilFinished: Long) {
                remainingMs = millisUntilFinished
                val mins = (millisUntilFinished / 60000).toInt()
                val secs = ((millisUntilFinished % 60000) / 1000).toInt()
                this@SleepTimerManager.onTick?.invoke(mins, secs)

                // Fade out in last FADE_DURATION_MS
                if (millisUntilFinished <= FADE_DURATION_MS) {
                    if (!fadeStarted) {
                        // Primera vez que entramos al fade
                        fadeStarted = true
                        undoFade = {
                            window?.let { it.attributes = it.attributes.apply { screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE } }
                            player?.volume = 1f
                        }
                        onFadeStart?.invoke()
                    }

                    // At 60,000 ms left, progress is 0.5, brightness 0.55 and volume 0.5.
                    // Brightness stops at 0.1, while volume reaches 0.
                    val fadeProgress = 1f - (millisUntilFinished.toFloat() / FADE_DURATION_MS)
                    val brightness = (1f - fadeProgress * 0.9f).coerceIn(0.1f, 1f)

                    // Adjust screen brightness
                    window?.let {
                        val attrs = it.attributes
                        attrs.screenBrightness = brightness
                        // The attributes must be assigned back to the window for the brightness
                        // change to apply.
                        it.attributes = attrs
                    }

                    // Fade out audio
                    val volume = (1f - fadeProgress).coerceIn(0f, 1f)
                    player?.volume = volume
                }
            }

            override fun onFinish() {
                isRunning = false
                remainingMs = 0L

                // Detener reproducción
                player?.playWhenReady = false

                // Restaurar brillo al nivel por defecto del sistema
                window?.let {
                    val attrs = it.attributes
                    // Returns brightness to the system setting and volume to full, so later
                    // playback is not dim or silent.
                    attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                    it.attributes = attrs
                }

                // Restaurar volumen
                player?.volume = 1f

                onExpired?.invoke()
            }
        }.start()
    }

    /**
     * Cancela el reloj durmiente
     */
    fun cancel() {
        countDownTimer?.cancel()
        countDownTimer = null
        isRunning = false
        remainingMs = 0L
        undoFade?.invoke()
        undoFade = null

        // Also reached from start() and destroy().
        onCancelled?.invoke()
    }

    /**
     * Obtiene el tiempo restante formateado como "mm:ss"
     */
    fun getRemainingFormatted(): String {
        // Shows "--:--" after expiry too, since onFinish clears isRunning.
        if (!isRunning) return "--:--"

        val totalSeconds = (remainingMs / 1000).toInt()
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Obtiene el tiempo restante en minutos (para el botón)
     */
    fun getRemainingMinutes(): Int {
        // Rounds up: 61,000 ms gives 2, 60,000 gives 1 and 0 gives 0. The value changes only on
        // ticks.
        return ((remainingMs + 59999) / 60000).toInt() // Ceil
    }

    /**
     * Libera recursos del timer
     */
    fun destroy() {
        cancel()
    }
}
