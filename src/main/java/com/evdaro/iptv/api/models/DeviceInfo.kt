package com.evdaro.iptv.api.models

import com.google.gson.annotations.SerializedName

// ============ Информация об устройстве ============
data class DeviceInfo(
    @SerializedName("mac_address")
    val macAddress: String,

    @SerializedName("device_type")
    val deviceType: String?,

    @SerializedName("app_version")
    val appVersion: String?,

    @SerializedName("last_seen")
    val lastSeen: String?
)
