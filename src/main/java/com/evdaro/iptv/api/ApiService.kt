package com.evdaro.iptv.api

import com.evdaro.iptv.api.models.DeviceRequest
import com.evdaro.iptv.api.models.DeviceResponse
import com.evdaro.iptv.api.models.PlaylistRequest
import com.evdaro.iptv.api.models.PlaylistResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Интерфейс для работы с API evdaRo.
 * Все методы — suspend-функции для корутин.
 */
interface ApiService {

    // POST /device/register — регистрация устройства
    @POST("device/register")
    suspend fun registerDevice(@Body request: DeviceRequest): Response<DeviceResponse>

    // GET /device/info — информация об устройстве и статусе доступа
    @GET("device/info")
    suspend fun getDeviceInfo(): Response<DeviceResponse>

    // POST /playlists/list — получить список плейлистов
    @POST("playlists/list")
    suspend fun getPlaylists(@Body request: PlaylistRequest): Response<PlaylistResponse>

    // POST /device/check — проверка устройства
    @POST("device/check")
    suspend fun checkDevice(@Body request: DeviceRequest): Response<DeviceResponse>

    // GET /config — настройки
    @GET("config")
    suspend fun getConfig(): Response<Map<String, Any>>
}
