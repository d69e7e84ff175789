/*
 * Holds a parsed battery-check reply; Gson maps the snake_case JSON keys onto the camelCase
 * properties through @SerializedName.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class BatteryCheckResponse(
    val ok: Boolean,
    @SerializedName("battery_score") val batteryScore: Int,
    @SerializedName("health_status") val healthStatus: String,
    val issues: List<BatteryIssue>,
    @SerializedName("top_battery_apps") val topBatteryApps: List<TopBatteryApp>
)
