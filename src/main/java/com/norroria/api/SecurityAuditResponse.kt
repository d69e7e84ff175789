/*
 * Holds an audit result: success flag, overall score, risk level, device-wide findings and per-app
 * findings, with Gson mapping snake_case keys.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class SecurityAuditResponse(
    val ok: Boolean,
    @SerializedName("overall_score") val overallScore: Int,
    @SerializedName("risk_level") val riskLevel: String,
    val findings: List<Finding>,
    @SerializedName("app_findings") val appFindings: List<AppFinding>,
)
