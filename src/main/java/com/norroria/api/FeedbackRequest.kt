/*
 * Four plain string fields, each serialized with its property name as the JSON key.
 */
package com.norroria.api

data class FeedbackRequest(
    val app: String,
    val type: String,
    val title: String,
    val description: String
)
