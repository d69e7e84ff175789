/*
 * Pairs a list of CleanAction entries with a total read from the JSON key total_freed.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class CleanCacheResponse(
    val actions: List<CleanAction>,
    @SerializedName("total_freed") val totalFreed: Long
)
