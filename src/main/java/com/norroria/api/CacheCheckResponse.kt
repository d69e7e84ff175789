/*
 * Gson-mapped result of a cache check: a success flag, two cache totals and per-app entries, with
 * snake_case JSON keys renamed to camelCase properties.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class CacheCheckResponse(
    val ok: Boolean,
    @SerializedName("total_cache") val totalCache: Long,
    @SerializedName("cleanable_cache") val cleanableCache: Long,
    val apps: List<CacheAppItem>
)
