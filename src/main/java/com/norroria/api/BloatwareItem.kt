/*
 * One flagged app in a bloatware reply; backticks let the Kotlin keyword package serve as a
 * property name.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class BloatwareItem(
    val `package`: String,
    val name: String,
    val reason: String,
    @SerializedName("can_disable") val canDisable: Boolean,
    val size: Long
)
