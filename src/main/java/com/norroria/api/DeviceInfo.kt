/*
 * Describes a device; manufacturer and serial are declared nullable, unlike model and android.
 */
package com.norroria.api

data class DeviceInfo(
    val model: String,
    val manufacturer: String?,
    val android: Int,
    val serial: String?
)
