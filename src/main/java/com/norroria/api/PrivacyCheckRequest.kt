/*
 * Wraps a list of app records as the privacy check body.
 */
package com.norroria.api

data class PrivacyCheckRequest(
    val apps: List<PrivacyAppData>
)
