/*
 * One entry of a battery-check reply's issues list, holding three plain strings.
 */
package com.norroria.api

data class BatteryIssue(
    val type: String,
    val severity: String,
    val description: String
)
