package com.norroria

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.norroria.stubs.PhoneDoctorStub
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The stubs/ API, started once for the test JVM, with ApiClient pointed at it. */
object TestApi {
    val stub: PhoneDoctorStub by lazy { PhoneDoctorStub().start().also { System.setProperty("norroria.api.url", it.url) } }
}

/** Installs a package on Robolectric's package manager, as the scanner will find it. */
fun installApp(name: String, label: String, vararg permissions: String, system: Boolean = false, dataDir: String? = null) {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        packageName = name
        requestedPermissions = arrayOf(*permissions)
        applicationInfo = ApplicationInfo().apply {
            packageName = name
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            this.dataDir = dataDir
        }
    })
}

/** MainActivity under test, its effects on the main thread as on a phone (the default test dispatcher resumes them off it). */
@OptIn(ExperimentalTestApi::class)
fun appRule() = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

/** Waits for the toast that a failed job ends in. */
fun ComposeTestRule.waitForErrorToast() = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idle()
    ShadowToast.getTextOfLatestToast()?.startsWith("Ошибка:") == true
}

/** Waits for the API's answer, which arrives off the main thread. */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Runs block while ApiClient points at a port on this machine where nothing listens. */
fun withApiDown(block: () -> Unit) {
    System.setProperty("norroria.api.url", "http://127.0.0.1:1")
    try { block() } finally { System.setProperty("norroria.api.url", TestApi.stub.url) }
}
