/*
 * Gson maps the server's device reply into a success flag, optional device and access blocks and
 * error texts; the computed properties below flatten those blocks, giving an empty string, false
 * or null when a block is missing.
 */
package com.evdaro.iptv.api.models

import com.google.gson.annotations.SerializedName

// ============ Ответ сервера по устройству ============
data class DeviceResponse(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("device")
    val device: DeviceInfo?,

    @SerializedName("access")
    val access: AccessStatus?,

    @SerializedName("error")
    val error: String? = null,

    @SerializedName("message")
    val message: String? = null
) {
    // Вспомогательные свойства
    val id: Int? get() = null
    val macAddress: String get() = device?.macAddress ?: ""
    val deviceType: String? get() = device?.deviceType
    val isActive: Boolean get() = access?.hasAccess ?: false
    val subscriptionType: String? get() = access?.type
    val activationType: String? get() = access?.type
    val trialExpiresAt: String? get() = access?.expiresAt
    val subscriptionExpiresAt: String? get() = access?.expiresAt
    val lastSeen: String? get() = device?.lastSeen
    /**
     * True whenever isActive is false, including when the access block is absent.
     */
    val trialExpired: Boolean get() = !(access?.hasAccess ?: false)
    /**
     * Truncates toward zero: 2.9 days becomes 2.
     */
    val daysRemaining: Int? get() = access?.daysLeft?.toInt()
    val exists: Boolean get() = device != null
}
