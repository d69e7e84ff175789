package com.norroria.api

/**
 * A non-system app that the scan found nothing against; keys mirror property names, as in
 * SuspiciousApp.
 */
data class CleanApp(
    val packageName: String,
    val name: String
)
