/*
 * Wraps a list of package strings under the JSON key packages, the same shape as
 * CleanCacheRequest.
 */
package com.norroria.api

data class DisableBloatwareRequest(
    val packages: List<String>
)
