/*
 * Holds a tool's id and its display strings, visible only within this module.
 */
package com.norroria

internal data class ToolDef(val id: String, val emoji: String, val title: String, val desc: String)
