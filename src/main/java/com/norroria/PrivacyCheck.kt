/*
 * Collects privacy info from the scanner and sends it to the privacy-check API. A success goes to
 * result, and any failure shows a short toast instead.
 */
package com.norroria

import android.content.Context
import android.widget.Toast
import com.norroria.api.ApiClient
import com.norroria.api.PrivacyCheckRequest
import com.norroria.api.PrivacyCheckResponse
import com.norroria.scanner.PhoneScanner

internal suspend fun runPrivacyCheck(
        scanner: PhoneScanner,
        context: Context,
        result: (PrivacyCheckResponse?) -> Unit,
        loading: (Boolean) -> Unit
) {
    try {
        val privacyApps = scanner.collectPrivacyInfo()
        ApiClient.checkPrivacy(PrivacyCheckRequest(privacyApps))
            .onSuccess { result(it) }
            .onFailure { Toast.makeText(context, "Ошибка: ${it.message}", Toast.LENGTH_SHORT).show() }
    } catch (e: Exception) {
        Toast.makeText(context, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        // Runs after success, returned failure or a thrown exception, so the caller's loading flag
        // gets cleared in each case; nothing here sets it to true.
        loading(false)
    }
}
