/*
 * Sends each device-check request as JSON over HTTP POST and turns the JSON reply into the
 * matching response type. Every public method takes the same path on the IO dispatcher: serialize
 * with the shared Gson, call post, deserialize, and wrap the value or any thrown Exception in a
 * Result, so callers handle failures through Result.failure rather than try/catch. The server
 * address is read again on every request, so changing the system property affects the next call.
 * post is the only place that checks the HTTP status.
 */
package com.norroria.api

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP client for Phone Doctor API.
 *
 * All network calls run on Dispatchers.IO.
 */
object ApiClient {

    // Read at each call: the system property norroria.api.url points the app at another server.
    private val BASE_URL get() = System.getProperty("norroria.api.url", "https://api.service.example/api/v1")

    /**
     * One Gson instance serves every method; Gson instances can be shared across threads.
     */
    private val gson = Gson()

    // ── Single scan ────────────────────────────────────────────

    suspend fun scan(request: ScanRequest): Result<ScanResponse> =
        withContext(Dispatchers.IO) {
            // The catch covers JSON encoding, connection errors, the status exception from post
            // and reply parsing alike; a 404 reply, for example, comes back as a failure whose
            // message starts with "HTTP 404:".
            try {
                val body = gson.toJson(request)
                val response = post("$BASE_URL/phone-doctor/scan", body)
                Result.success(gson.fromJson(response, ScanResponse::class.java))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * The audit and the checks below repeat the scan pattern; only the endpoint path and the
     * response class differ.
     */
    suspend fun securityAudit(request: SecurityAuditRequest): Result<SecurityAuditResponse> =
        withContext(Dispatchers.IO) {
            try {
                val body = gson.toJson(request)
                val response = post("$BASE_URL/phone-doctor/security-audit", body)
                Result.success(gson.fromJson(response, SecurityAuditResponse::class.java))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun checkBloatware(request: BloatwareRequest): Result<BloatwareResponse> =
        withContext(Dispatchers.IO) {
            try {
                val body = gson.toJson(request)
                val response = post("$BASE_URL/phone-doctor/check-bloatware", body)
                Result.success(gson.fromJson(response, BloatwareResponse::class.java))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    // ── Further checks ─────────────────────────────────────────

    suspend fun checkBattery(request: BatteryCheckRequest): Result<BatteryCheckResponse> =
        withContext(Dispatchers.IO) {
            try {
                val body = gson.toJson(request)
                val response = post("$BASE_URL/phone-doctor/check-battery", body)
                Result.success(gson.fromJson(response, BatteryCheckResponse::class.java))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun checkCache(request: CacheCheckRequest): Result<CacheCheckResponse> =
        withContext(Dispatchers.IO) {
            try {
                val body = gson.toJson(request)
                val response = post("$BASE_URL/phone-doctor/check-cache", body)
                Result.success(gson.fromJson(response, CacheCheckResponse::class.java))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun checkProcesses(request: ProcessCheckRequest): Result<ProcessCheckResponse> =
        withContext(Dispatchers.IO) {
            try {
                val body = gson.toJson(request)
                val response = post("$BASE_URL/phone-doctor/check-processes", body)
                Result.success(gson.fromJson(response, ProcessCheckResponse::class.java))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun checkPrivacy(request: PrivacyCheckRequest): Result<PrivacyCheckResponse> =
        withContext(Dispatchers.IO) {
            try {
                val body = gson.toJson(request)
                val response = post("$BASE_URL/phone-doctor/check-privacy", body)
                Result.success(gson.fromJson(response, PrivacyCheckResponse::class.java))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    // ── Disable bloatware ──────────────────────────────────────

    suspend fun disableBloatware(request: DisableBloatwareRequest): Result<DisableBloatwareResponse> =
        withContext(Dispatchers.IO) {
            // Same request, reply and failure handling as the checks; this endpoint has its own
            // request and response types.
            try {
                val body = gson.toJson(request)
                val response = post("$BASE_URL/phone-doctor/disable-bloatware", body)
                Result.success(gson.fromJson(response, DisableBloatwareResponse::class.java))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    // ── Feedback ───────────────────────────────────────────────

    suspend fun submitFeedback(request: FeedbackRequest): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val body = gson.toJson(request)
                // The reply body is read but discarded, because only a successful status matters
                // here.
                post("$BASE_URL/feedback/submit", body)
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    // ── HTTP helper ────────────────────────────────────────────

    private fun post(url: String, body: String): String {
        // A malformed address from the system property throws here and reaches the caller's catch
        // as a failure.
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        // Without doOutput the connection refuses to hand out an output stream for the request
        // body.
        conn.doOutput = true
        // Both limits are in milliseconds, so 30000 means 30 seconds each for connecting and for
        // each read.
        conn.connectTimeout = 30000
        conn.readTimeout = 30000

        OutputStreamWriter(conn.outputStream).use { it.write(body) }

        // Reading the status code completes the request; it must follow writing the body.
        val code = conn.responseCode
        // For a non-2xx status the reply body is only available from errorStream, which can be
        // null.
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        // A missing stream yields an empty string instead of a null.
        val response = stream?.bufferedReader()?.use { it.readText() } ?: ""

        // A 500 reply with body "busy", for example, throws "HTTP 500: busy"; a 204 reply passes
        // and returns an empty string.
        if (code !in 200..299) throw Exception("HTTP $code: $response")
        return response
    }
}
