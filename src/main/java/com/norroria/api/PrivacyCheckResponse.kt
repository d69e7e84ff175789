/*
 * Holds a privacy check result: a success flag, a score and violations.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class PrivacyCheckResponse(
    val ok: Boolean,
    @SerializedName("privacy_score") val privacyScore: Int,
    val violations: List<PrivacyViolation>
)
