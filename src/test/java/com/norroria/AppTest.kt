package com.norroria

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val compose = appRule()

    @Test
    fun eachBottomBarItemShowsItsPage() {
        compose.onNodeWithText("Сканировать").assertIsDisplayed()
        val pages = listOf("Утилиты" to "Аудит безопасности", "История" to "История сканирований",
            "Связь" to "Обратная связь", "О нас" to "NorroRia", "Главная" to "Сканировать")
        for ((item, content) in pages) {
            compose.onNodeWithText(item).performClick()
            compose.onNodeWithText(content, substring = true).assertIsDisplayed()
        }
    }
}
