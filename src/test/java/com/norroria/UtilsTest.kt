package com.norroria

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Debug
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.hasScrollToIndexAction
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @get:Rule val compose = appRule()

    @Before fun openUtils() {
        TestApi.stub
        compose.onNodeWithText("Утилиты").performClick()
    }

    /** Taps the tool's card and waits for each result line that the stand-in's answer makes. */
    private fun run(tool: String, vararg expected: String) {
        val list = compose.onNode(hasScrollToIndexAction() and keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        list.performScrollToNode(hasText(tool, substring = true))
        compose.onNodeWithText(tool, substring = true).performClick()
        for (line in expected) {
            compose.waitForText(line)
            list.performScrollToNode(hasText(line, substring = true))
            compose.onNodeWithText(line, substring = true).assertIsDisplayed()
        }
    }

    @Test
    fun securityAudit() {
        Settings.Global.putInt(compose.activity.contentResolver, Settings.Global.ADB_ENABLED, 1)
        installApp("com.overlay.bubble", "Пузырь", "android.permission.SYSTEM_ALERT_WINDOW")
        installApp("com.admin.lock", "Замок")
        shadowOf(compose.activity.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(ComponentName("com.admin.lock", "com.admin.lock.Admin"))
        run("Аудит безопасности", "Включена отладка по USB (−15)", "com.overlay.bubble: Показ поверх других окон (−5)",
            "com.admin.lock: Администратор устройства (−10)")
    }

    @Test
    fun bloatwareAndDisabling() {
        installApp("com.facebook.appmanager", "Facebook", system = true)
        run("Лишние приложения", "Facebook: Соцсеть")
        run("Отключить", "adb shell pm disable-user --user 0 com.facebook.appmanager")
    }

    @Test
    fun battery() {
        compose.activity.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_TEMPERATURE, 470)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT))
        run("Батарея", "Батарея: 32/100, состояние: poor", "По данным телефона: overheat", "Низкий заряд: 15%")
    }

    @Test
    fun cache() {
        val dir = Files.createTempDirectory("app").toFile()
        File(dir, "cache").mkdir()
        File(dir, "cache/data").writeBytes(ByteArray(2 * 1048576))
        installApp("com.big.cache", "Кэшер", dataDir = dir.path)
        run("Кэш", "Кэшер: 2.0 МБ, можно очистить")
    }

    /** Robolectric answers no memory for a pid; this one gives each process pid MB. */
    @Implements(ActivityManager::class)
    class ShadowProcessMemory : ShadowActivityManager() {
        @Implementation
        fun getProcessMemoryInfo(pids: IntArray) = pids.map { Debug.MemoryInfo().apply { dalvikPss = it * 1024 } }.toTypedArray()
    }

    @Test
    @Config(shadows = [ShadowProcessMemory::class])
    fun processes() {
        val am = compose.activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(
            RunningAppProcessInfo("com.bg.sync:remote", 300, null).apply { importance = RunningAppProcessInfo.IMPORTANCE_SERVICE },
            RunningAppProcessInfo("com.fg.app", 102, null).apply { importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND },
        ))
        run("Процессы", "Процессы: 84/100", "память 300 МБ", "com.bg.sync: Много памяти: 300 МБ (medium)")
    }

    @Test
    fun privacy() {
        installApp("com.tracker.geo", "Трекер", "android.permission.ACCESS_BACKGROUND_LOCATION")
        run("Приватность", "com.tracker.geo: Следит за местоположением в фоне (high)")
    }

    @Test
    fun failedCheckEndsAsAToast() = withApiDown {
        run("Кэш")
        compose.waitForErrorToast()
    }
}
