package com.evdaro.iptv

import android.app.Application
import com.evdaro.iptv.utils.DeviceUtils

/**
 * Точка входа приложения evdaRo.
 * Инициализирует DeviceUtils при запуске.
 */
class EvdaroApp : Application() {

    companion object {
        lateinit var instance: EvdaroApp
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Set before DeviceUtils runs, so code it reaches can read instance; earlier reads throw.
        instance = this
        // Инициализировать идентификатор устройства при запуске
        DeviceUtils.getDeviceIdentifier(this)
    }
}
