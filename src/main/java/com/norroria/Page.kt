/*
 * Pairs each page with a Russian display label and a Material icon.
 */
package com.norroria

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Declaration order sets each entry's ordinal and the order of values(), so reordering entries
 * changes anything that iterates or indexes them.
 */
enum class Page(val label: String, val icon: ImageVector) {
    HOME("Главная", Icons.Default.Home),
    /**
     * Icons.Default is an alias of Icons.Filled, so this entry uses the same icon set as the
     * others.
     */
    UTILS("Утилиты", Icons.Filled.List),
    HISTORY("История", Icons.Default.History),
    FEEDBACK("Связь", Icons.Default.Feedback),
    ABOUT("О нас", Icons.Default.Info),
}
