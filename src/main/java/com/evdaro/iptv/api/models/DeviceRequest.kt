package com.evdaro.iptv.api.models

import com.google.gson.annotations.SerializedName

// ============ Запрос регистрации устройства ============
data class DeviceRequest(
    @SerializedName("mac_address")
    val macAddress: String,

    @SerializedName("device_key")
    val deviceKey: String? = null,

    @SerializedName("device_type")
    val deviceType: String = "android",

    @SerializedName("app_version")
    val appVersion: String = "1.0.0"
)
