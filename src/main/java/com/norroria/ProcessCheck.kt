/*
 * Sends the scanner's running-process list to the process-check API. A success is passed to
 * result, and any failure shows a short error toast.
 */
package com.norroria

import android.content.Context
import android.widget.Toast
import com.norroria.api.ApiClient
import com.norroria.api.ProcessCheckRequest
import com.norroria.api.ProcessCheckResponse
import com.norroria.scanner.PhoneScanner

internal suspend fun runProcessCheck(
        scanner: PhoneScanner,
        context: Context,
        result: (ProcessCheckResponse?) -> Unit,
        loading: (Boolean) -> Unit
) {
    // The catch covers exceptions thrown while collecting or calling, while onFailure covers
    // failures the client returns inside its Result.
    try {
        val procs = scanner.collectRunningProcesses()
        ApiClient.checkProcesses(ProcessCheckRequest(procs))
            .onSuccess { result(it) }
            .onFailure { Toast.makeText(context, "Ошибка: ${it.message}", Toast.LENGTH_SHORT).show() }
    } catch (e: Exception) {
        Toast.makeText(context, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        loading(false)
    }
}
