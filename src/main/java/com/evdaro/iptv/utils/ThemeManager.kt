package com.evdaro.iptv.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.graphics.ColorUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

class ThemeManager private constructor(private val context: Context) {

    companion object {
        @Volatile private var instance: ThemeManager? = null

        private const val THEME_PREFS = "evdaro_theme"
        private const val KEY_ACCENT_COLOR = "accent_color"
        private const val DEFAULT_ACCENT = "#2563EB"

        /**
         * Paletas predefinidas.
         */
        val PRESETS = listOf(
            ThemePreset("Ocean Blue", "#2563EB", "🔵"),
            ThemePreset("Royal Purple", "#7C3AED", "🟣"),
            ThemePreset("Cinema Red", "#E11D48", "🔴"),
            ThemePreset("Emerald", "#10B981", "🟢"),
            ThemePreset("Amber", "#F59E0B", "🟡"),
            ThemePreset("Cyan", "#06B6D4", "🔵")
        )

        fun getInstance(context: Context): ThemeManager {
            return instance ?: synchronized(this) {
                // Only the application context is kept, so this process-wide singleton never holds
                // on to an Activity.
                instance ?: ThemeManager(context.applicationContext).also { instance = it }
            }
        }
    }

    private val prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE)

    /**
     * Obtém a cor accent atual do app (salva pelo usuário).
     */
    fun getAccentColor(): Int {
        val hex = prefs.getString(KEY_ACCENT_COLOR, DEFAULT_ACCENT) ?: DEFAULT_ACCENT
        return try {
            // A stored value that Color.parseColor rejects falls back to the default instead of
            // throwing to the caller.
            Color.parseColor(hex)
        } catch (_: Exception) {
            Color.parseColor(DEFAULT_ACCENT)
        }
    }

    /**
     * Retorna o hex da accent atual.
     */
    fun getAccentColorHex(): String {
        // Returns the stored string unchanged, even one that getAccentColor cannot parse.
        return prefs.getString(KEY_ACCENT_COLOR, DEFAULT_ACCENT) ?: DEFAULT_ACCENT
    }

    /**
     * Define a nova cor accent do app.
     */
    fun setAccentColor(hexColor: String) {
        // The value is not checked here. An invalid hex is absorbed later by getAccentColor's
        // fallback.
        prefs.edit().putString(KEY_ACCENT_COLOR, hexColor).apply()
    }

    /**
     * Retorna a versão escura da accent.
     */
    fun getAccentDark(): Int {
        // Lightness drops by 0.2 here and rises by 0.3 in getAccentLight. The default #2563EB has
        // lightness about 0.53, which becomes about 0.33 dark and 0.83 light.
        return darkenColor(getAccentColor(), 0.2f)
    }

    /**
     * Retorna a versão clara da accent.
     */
    fun getAccentLight(): Int {
        return lightenColor(getAccentColor(), 0.3f)
    }

    /**
     * Retorna a accent com o alpha informado.
     */
    fun getAccentWithAlpha(alpha: Float): Int {
        val color = getAccentColor()
        // alpha must stay within 0..1, because ColorUtils.setAlphaComponent throws outside 0..255.
        // Example: 0.5 gives 127, since toInt truncates 127.5.
        val alphaComponent = (alpha * 255).toInt()
        return ColorUtils.setAlphaComponent(color, alphaComponent)
    }

    /**
     * Aplica a accent nos ícones e textos do BottomNavigationView.
     */
    fun applyToBottomNav(bottomNav: BottomNavigationView) {
        val accentColor = getAccentColor()
        // ColorStateList takes the first matching state set, so the checked entry must come before
        // the unchecked one. Unchecked items use #94A3B8.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val colors = intArrayOf(accentColor, Color.parseColor("#94A3B8"))
        val stateList = ColorStateList(states, colors)

        bottomNav.itemIconTintList = stateList
        bottomNav.setItemTextColor(stateList)
    }

    /**
     * Aplica a accent em um ProgressBar.
     */
    fun applyToProgressBar(progressBar: ProgressBar) {
        val color = getAccentColor()
        progressBar.progressTintList = ColorStateList.valueOf(color)
    }

    /**
     * Aplica a accent em um ImageView (ícones).
     */
    fun applyToIcon(imageView: ImageView) {
        imageView.imageTintList = ColorStateList.valueOf(getAccentColor())
    }

    /**
     * Aplica a accent como background tint de um view.
     */
    fun applyAsBackground(view: View) {
        view.backgroundTintList = ColorStateList.valueOf(getAccentColor())
    }

    /**
     * Retorna o índice da preset atual selecionada (para UI do picker).
     */
    fun getSelectedPresetIndex(): Int {
        val currentHex = getAccentColorHex()
        // Matching ignores case, so "#2563eb" still selects Ocean Blue. A color matching no preset
        // gives -1.
        return PRESETS.indexOfFirst { it.hex.equals(currentHex, ignoreCase = true) }
    }

    // ===== Utilitários de cor =====

    private fun darkenColor(color: Int, factor: Float): Int {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        // The clamp keeps a very dark or very light accent within the valid 0..1 lightness range.
        hsl[2] = (hsl[2] - factor).coerceIn(0f, 1f)
        return ColorUtils.HSLToColor(hsl)
    }

    private fun lightenColor(color: Int, factor: Float): Int {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        hsl[2] = (hsl[2] + factor).coerceIn(0f, 1f)
        return ColorUtils.HSLToColor(hsl)
    }

    // ===== Data class =====

    data class ThemePreset(val name: String, val hex: String, val emoji: String) {
        /**
         * Throws if hex is not a color that Color.parseColor accepts. Every entry in PRESETS is
         * accepted.
         */
        fun toColor(): Int = Color.parseColor(hex)
    }
}
