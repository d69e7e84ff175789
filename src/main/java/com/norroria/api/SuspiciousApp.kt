/*
 * An app flagged as risky, with its score, reasons and permissions.
 */
package com.norroria.api

data class SuspiciousApp(
    val packageName: String,
    val name: String,
    val risk_level: String,
    val risk_score: Int,
    val reasons: List<String>,
    val permissions: List<String>
)
