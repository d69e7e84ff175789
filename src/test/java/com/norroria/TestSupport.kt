package com.norroria

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.norroria.stubs.PhoneDoctorStub
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The stubs/ API, started once for the test JVM, with ApiClient pointed at it. */
object TestApi {
    val stub: PhoneDoctorStub by lazy { PhoneDoctorStub().start().also { System.setProperty("norroria.api.url", it.url) } }
}

/** Installs a package on Robolectric's package manager, as the scanner will find it. */
fun installApp(name: String, label: String, vararg permissions: String, system: Boolean = false, sourceDir: String? = null) {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        packageName = name
        requestedPermissions = arrayOf(*permissions)
        applicationInfo = ApplicationInfo().apply {
            packageName = name
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            this.sourceDir = sourceDir
        }
    })
}

/** Waits for the API's answer, which arrives off the main thread. */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
