/*
 * Non-null counterpart of CacheAppData that adds a cleanable flag; cache_size maps to cacheSize.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class CacheAppItem(
    val `package`: String,
    val name: String,
    @SerializedName("cache_size") val cacheSize: Long,
    val cleanable: Boolean
)
