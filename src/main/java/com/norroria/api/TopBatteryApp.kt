/*
 * Holds one app's battery usage figures, with Gson mapping the snake_case JSON keys onto these
 * properties.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class TopBatteryApp(
    val `package`: String,
    val name: String,
    @SerializedName("total_percent") val totalPercent: Float,
    @SerializedName("background_percent") val backgroundPercent: Float,
)
