/*
 * One entry per package; the backticks let the reserved word package serve as this JSON field's
 * name.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class CleanAction(
    val `package`: String,
    val action: String,
    @SerializedName("estimated_freed") val estimatedFreed: Long
)
