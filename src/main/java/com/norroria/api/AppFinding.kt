/*
 * Holds one scored finding tied to an app package for Gson.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * Backticks let the keyword package be the property name, so it matches the JSON key without an
 * annotation.
 */
data class AppFinding(
    val `package`: String,
    val category: String,
    val severity: String,
    val description: String,
    @SerializedName("score_impact") val scoreImpact: Int
)
