package com.evdaro.iptv.api.models

import com.google.gson.annotations.SerializedName

// ============ Статус доступа ============
data class AccessStatus(
    @SerializedName("has_access")
    val hasAccess: Boolean,

    @SerializedName("status")
    val status: String,

    @SerializedName("type")
    val type: String?,

    @SerializedName("expires_at")
    val expiresAt: String?,

    @SerializedName("days_left")
    val daysLeft: Double?
)
