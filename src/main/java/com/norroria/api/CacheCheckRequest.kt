/*
 * Request body that wraps the list of CacheAppData entries to be checked.
 */
package com.norroria.api

data class CacheCheckRequest(
    val apps: List<CacheAppData>
)
