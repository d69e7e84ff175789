/*
 * Wraps a list of package strings, serialized under the JSON key packages, since no rename is
 * given.
 */
package com.norroria.api

data class CleanCacheRequest(
    val packages: List<String>
)
