/*
 * Describes the device's Android version, maker, model and security state for an audit request;
 * Gson writes each property under its snake_case key.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * Manufacturer, model, screen lock type and patch level may be null, and Gson by default leaves
 * null properties out of the JSON.
 */
data class SecurityDeviceInfo(
    @SerializedName("android_version") val androidVersion: Int,
    val manufacturer: String?,
    val model: String?,
    @SerializedName("is_rooted") val isRooted: Boolean,
    @SerializedName("is_bootloader_unlocked") val isBootloaderUnlocked: Boolean,
    @SerializedName("has_usb_debugging") val hasUsbDebugging: Boolean,
    @SerializedName("has_developer_options") val hasDeveloperOptions: Boolean,
    @SerializedName("encryption_enabled") val encryptionEnabled: Boolean,
    @SerializedName("screen_lock_type") val screenLockType: String?,
    @SerializedName("security_patch_level") val securityPatchLevel: String?,
)
