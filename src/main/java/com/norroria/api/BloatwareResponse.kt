/*
 * Bloatware reply: the flagged items plus total_bloatware_size, which Gson maps to
 * totalBloatwareSize.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class BloatwareResponse(
    val ok: Boolean,
    val bloatware: List<BloatwareItem>,
    @SerializedName("total_bloatware_size") val totalBloatwareSize: Long
)
