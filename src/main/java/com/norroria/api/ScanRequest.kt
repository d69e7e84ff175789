/*
 * Bundles device details, per-app data and system data into one scan request.
 */
package com.norroria.api

data class ScanRequest(val device: DeviceInfo, val apps: List<AppData>, val system: SystemData)
