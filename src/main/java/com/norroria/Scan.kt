package com.norroria

import com.norroria.api.ApiClient
import com.norroria.api.ScanRequest
import com.norroria.api.ScanResponse
import com.norroria.scanner.PhoneScanner

internal suspend fun runScan(
        scanner: PhoneScanner,
        scanning: (Boolean) -> Unit,
        error: (String?) -> Unit,
        scanResult: (ScanResponse?) -> Unit
) {
    // The caller only launches this, so scanning is raised here; a failure keeps the previous
    // result and shows its message instead.
    scanning(true)
    error(null)
    try {
        val request = ScanRequest(scanner.collectDeviceInfo(), scanner.collectApps(), scanner.collectSystemInfo())
        ApiClient.scan(request)
            .onSuccess { ScanHistory.record(it); scanResult(it) }
            .onFailure { error("Ошибка: ${it.message}") }
    } catch (e: Exception) {
        error("Ошибка: ${e.message}")
    } finally {
        scanning(false)
    }
}
