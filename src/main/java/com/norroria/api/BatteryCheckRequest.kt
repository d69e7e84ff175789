/*
 * Is the battery check payload, embedding per-app usage records beside device-level battery
 * figures.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, null batteryTemp or appsBattery fields are left out of the JSON.
 */
data class BatteryCheckRequest(
    @SerializedName("battery_level") val batteryLevel: Int,
    @SerializedName("battery_temp") val batteryTemp: Float?,
    @SerializedName("charge_cycles") val chargeCycles: Long,
    @SerializedName("apps_battery") val appsBattery: List<BatteryAppData>?
)
