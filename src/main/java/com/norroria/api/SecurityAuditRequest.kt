/*
 * Bundles device details with per-app data into one audit request.
 */
package com.norroria.api

data class SecurityAuditRequest(
    val device: SecurityDeviceInfo,
    val apps: List<SecurityAppData>,
)
