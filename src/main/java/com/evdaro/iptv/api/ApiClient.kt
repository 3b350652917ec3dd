package com.evdaro.iptv.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Синглтон-клиент для работы с API evdaRo через Retrofit.
 * Таймаут: 15 секунд.
 */
object ApiClient {

    // Базовый URL API
    private const val BASE_URL = "https://api.service.example/api/"

    // Таймаут соединения, чтения и записи в секундах
    private const val TIMEOUT_SECONDS = 15L

    // Логгер HTTP‑запросов (уровень — BASIC)
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BASIC logs only the request method and URL, plus the response code, size and duration.
        // Headers and bodies are never logged. Every call through apiService goes through this
        // interceptor, because it is added to the one shared client.
        level = HttpLoggingInterceptor.Level.BASIC
    }

    // OkHttpClient с таймаутами
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    // Retrofit клиент
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("evdaro.api.url") ?: BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    // API сервис
    val apiService: ApiService = retrofit.create(ApiService::class.java)
}
