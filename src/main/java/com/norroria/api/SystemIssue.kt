/*
 * One detected system problem; Gson keys match the field names exactly.
 */
package com.norroria.api

data class SystemIssue(
    val issue_type: String,
    val description: String,
    val severity: String,
)
