package com.norroria

import android.app.ActivityManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norroria.scanner.PhoneScanner
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val compose = appRule()

    @Before fun api() { TestApi.stub }

    @Test
    fun scanShowsTheVerdictAndHistoryListsIt() {
        installApp("com.spy.sms", "Шпион", "android.permission.READ_SMS", "android.permission.READ_CONTACTS")
        installApp("com.plain.notes", "Заметки")
        compose.onNodeWithText("Сканировать").performClick()
        compose.waitForText("Здоровье телефона")
        compose.onNodeWithText("Шпион").assertIsDisplayed()
        compose.onNodeWithText("Риск: medium (40)").assertIsDisplayed()
        compose.onNodeWithText("чистых: 2", substring = true).assertIsDisplayed()

        compose.onNodeWithText("История").performClick()
        compose.onNodeWithText("Подозрительных: 1 из", substring = true).assertIsDisplayed()
    }

    @Test
    fun systemInfoReportsThePhonesRam() {
        val am = compose.activity.getSystemService(ActivityManager::class.java)
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30; availMem = 3L shl 30 })
        val system = PhoneScanner(compose.activity).collectSystemInfo()
        assertEquals(8L shl 30 to (3L shl 30), system.ramTotal to system.ramFree)
    }

    @Test
    fun unreachableApiShowsTheErrorAndFreesTheButton() {
        withApiDown {
            compose.onNodeWithText("Сканировать").performClick()
            compose.waitForText("Ошибка:")
            compose.onNodeWithText("Сканировать").assertIsEnabled()
        }
    }
}
