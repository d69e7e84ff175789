/*
 * One finding with category, severity and description; the JSON key score_impact maps to the
 * integer scoreImpact.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class Finding(
    val category: String,
    val severity: String,
    val description: String,
    @SerializedName("score_impact") val scoreImpact: Int
)
