/*
 * One app sent for a cache check; name and cacheSize may be null.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class CacheAppData(
    val `package`: String,
    val name: String?,
    @SerializedName("cache_size") val cacheSize: Long?
)
