/*
 * Wraps a list of process records as the process check body.
 */
package com.norroria.api

data class ProcessCheckRequest(
    val processes: List<ProcessData>
)
