package com.norroria

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule val compose = appRule()

    @Before fun openFeedback() {
        TestApi.stub
        compose.onNodeWithText("Связь").performClick()
    }

    @Test
    fun typedFeedbackReachesTheApi() {
        compose.onNodeWithText("Идея").performClick()
        compose.onNodeWithText("Сообщение").performTextInput("Добавьте тёмную тему\nПожалуйста")
        compose.onNodeWithText("Отправить").performClick()
        compose.waitForText("Спасибо")
        val sent = TestApi.stub.feedback.last()
        assertEquals(listOf("NorroRia", "idea", "Добавьте тёмную тему", "Добавьте тёмную тему\nПожалуйста"),
            listOf(sent.app, sent.type, sent.title, sent.description))
    }

    @Test
    fun blankFeedbackCannotBeSent() {
        compose.onNodeWithText("Сообщение").performTextInput("   ")
        compose.onNodeWithText("Отправить").assertIsNotEnabled()
    }

    @Test
    fun failedSendEndsAsAToast() = withApiDown {
        compose.onNodeWithText("Сообщение").performTextInput("Не работает")
        compose.onNodeWithText("Отправить").performClick()
        compose.waitForErrorToast()
        compose.onNodeWithText("Не работает").assertExists()
    }
}
