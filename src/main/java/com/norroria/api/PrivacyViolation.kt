/*
 * Describes one finding as a package with its type, severity and description strings.
 */
package com.norroria.api

/**
 * The property package is backquoted because package is a Kotlin keyword.
 */
data class PrivacyViolation(
    val `package`: String,
    val type: String,
    val severity: String,
    val description: String
)
