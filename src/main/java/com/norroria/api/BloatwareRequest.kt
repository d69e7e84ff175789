/*
 * Request body that pairs the app list with an optional manufacturer string.
 */
package com.norroria.api

data class BloatwareRequest(
    val apps: List<BloatwareAppData>,
    val manufacturer: String?
)
