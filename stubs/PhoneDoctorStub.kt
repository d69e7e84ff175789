// Stand-in for the Phone Doctor API that ApiClient calls, which can't be reached here. It runs in
// the test JVM on 127.0.0.1 and answers each path from what was sent; the rules are its own.
package com.norroria.stubs

import com.google.gson.Gson
import com.norroria.api.AppFinding
import com.norroria.api.BatteryCheckRequest
import com.norroria.api.BatteryCheckResponse
import com.norroria.api.BatteryIssue
import com.norroria.api.BloatwareItem
import com.norroria.api.BloatwareRequest
import com.norroria.api.BloatwareResponse
import com.norroria.api.CacheAppItem
import com.norroria.api.CacheCheckRequest
import com.norroria.api.CacheCheckResponse
import com.norroria.api.CleanApp
import com.norroria.api.DisableBloatwareRequest
import com.norroria.api.DisableBloatwareResponse
import com.norroria.api.FeedbackRequest
import com.norroria.api.Finding
import com.norroria.api.PrivacyCheckRequest
import com.norroria.api.PrivacyCheckResponse
import com.norroria.api.PrivacyViolation
import com.norroria.api.ProcessCheckRequest
import com.norroria.api.ProcessCheckResponse
import com.norroria.api.ProcessIssue
import com.norroria.api.ScanRequest
import com.norroria.api.ScanResponse
import com.norroria.api.ScanSummary
import com.norroria.api.SecurityAuditRequest
import com.norroria.api.SecurityAuditResponse
import com.norroria.api.SuspiciousApp
import com.norroria.api.SystemIssue
import com.norroria.api.TopBatteryApp
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PhoneDoctorStub {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val bloatwareSizes = ConcurrentHashMap<String, Long>()
    val feedback = CopyOnWriteArrayList<FeedbackRequest>()
    val url get() = "http://127.0.0.1:${server.address.port}"

    /** Risky permissions and the risk each adds to an app's score. */
    private val dangerous = mapOf(
        "android.permission.READ_SMS" to 25, "android.permission.SEND_SMS" to 25,
        "android.permission.RECEIVE_SMS" to 20, "android.permission.READ_CONTACTS" to 15,
        "android.permission.READ_CALL_LOG" to 20, "android.permission.ACCESS_BACKGROUND_LOCATION" to 20,
        "android.permission.BIND_ACCESSIBILITY_SERVICE" to 30, "android.permission.SYSTEM_ALERT_WINDOW" to 20,
        "android.permission.RECORD_AUDIO" to 10, "android.permission.CAMERA" to 10,
    )

    /** Known preinstalled packages (a name or a prefix) and why they count as bloat. */
    private val bloatware = mapOf(
        "com.facebook." to "Соцсеть, предустановленная производителем",
        "com.netflix." to "Видеосервис, предустановленный производителем",
        "com.amazon." to "Магазин, предустановленный производителем",
        "com.miui.analytics" to "Сбор аналитики производителем",
        "com.samsung.android.bixby" to "Голосовой помощник, работающий в фоне",
        "com.huawei.appmarket" to "Магазин приложений производителя",
    )

    private fun level(score: Int) = if (score >= 50) "high" else if (score >= 25) "medium" else "low"

    fun start(): PhoneDoctorStub {
        route<ScanRequest>("/phone-doctor/scan") { req ->
            val user = req.apps.filter { !it.isSystem }
            val suspicious = user.mapNotNull { app ->
                val risky = app.permissions.filter { it in dangerous }
                val score = risky.sumOf { dangerous.getValue(it) }.coerceAtMost(100)
                if (risky.isEmpty()) null
                else SuspiciousApp(app.packageName, app.name, level(score), score, risky.map { "Запрашивает ${it.substringAfterLast('.')}" }, app.permissions)
            }
            val clean = user.filter { app -> suspicious.none { it.packageName == app.packageName } }.map { CleanApp(it.packageName, it.name) }
            val s = req.system
            val issues = listOfNotNull(
                SystemIssue("low_storage", "Мало свободной памяти", "high").takeIf { s.storageFree * 10 < s.storageTotal },
                SystemIssue("low_ram", "Мало свободной оперативной памяти", "medium").takeIf { s.ramFree * 10 < s.ramTotal },
                SystemIssue("low_battery", "Низкий заряд батареи", "medium").takeIf { s.batteryLevel < 20 },
                SystemIssue("battery_hot", "Батарея перегрета", "high").takeIf { (s.batteryTemp ?: 0f) > 40f },
                SystemIssue("high_cpu", "Высокая загрузка процессора", "medium").takeIf { (s.cpuUsage ?: 0f) > 80f },
            )
            val recommendations = issues.map { "Исправьте: ${it.description.lowercase()}" } +
                suspicious.map { "Проверьте или удалите ${it.name}" }
            val penalty = suspicious.sumOf { it.risk_score / 4 } + issues.size * 5
            ScanResponse(UUID.randomUUID().toString(), (100 - penalty).coerceIn(0, 100),
                ScanSummary(req.apps.size, suspicious.size, clean.size, req.apps.count { it.isSystem }, user.count { !it.hasLauncher }),
                suspicious, clean, issues, recommendations)
        }
        route<SecurityAuditRequest>("/phone-doctor/security-audit") { req ->
            val d = req.device
            val findings = listOfNotNull(
                Finding("root", "high", "Устройство рутировано", 30).takeIf { d.isRooted },
                Finding("bootloader", "high", "Загрузчик разблокирован", 20).takeIf { d.isBootloaderUnlocked },
                Finding("adb", "medium", "Включена отладка по USB", 15).takeIf { d.hasUsbDebugging },
                Finding("developer", "low", "Включены параметры разработчика", 10).takeIf { d.hasDeveloperOptions },
                Finding("encryption", "high", "Хранилище не зашифровано", 20).takeIf { !d.encryptionEnabled },
                Finding("screen_lock", "medium", "Нет блокировки экрана", 15).takeIf { d.screenLockType == "none" },
            )
            val appFindings = req.apps.filter { it.isSystem != true }.flatMap { app ->
                listOfNotNull(
                    AppFinding(app.packageName, "device_admin", "high", "Администратор устройства", 10).takeIf { app.isDeviceAdmin == true },
                    AppFinding(app.packageName, "accessibility", "high", "Служба специальных возможностей", 10).takeIf { app.hasAccessibility == true },
                    AppFinding(app.packageName, "overlay", "medium", "Показ поверх других окон", 5).takeIf { app.hasOverlay == true },
                )
            }
            val score = (100 - findings.sumOf { it.scoreImpact } - appFindings.sumOf { it.scoreImpact }).coerceAtLeast(0)
            SecurityAuditResponse(true, score, level(100 - score), findings, appFindings)
        }
        route<BloatwareRequest>("/phone-doctor/check-bloatware") { req ->
            val items = req.apps.mapNotNull { app ->
                val reason = bloatware.entries.firstOrNull { app.packageName.startsWith(it.key) }?.value ?: return@mapNotNull null
                bloatwareSizes[app.packageName] = app.size ?: 0L
                // A preinstalled app can only be disabled; one the user installed is removed instead.
                BloatwareItem(app.packageName, app.name ?: app.packageName, reason, app.isSystem == true, app.size ?: 0L)
            }
            BloatwareResponse(true, items, items.sumOf { it.size })
        }
        route<DisableBloatwareRequest>("/phone-doctor/disable-bloatware") { req ->
            DisableBloatwareResponse(req.packages.map { "adb shell pm disable-user --user 0 $it" },
                "Включите отладку по USB, подключите телефон к компьютеру и выполните команды",
                req.packages.sumOf { bloatwareSizes[it] ?: 0L })
        }
        route<BatteryCheckRequest>("/phone-doctor/check-battery") { req ->
            val temp = req.batteryTemp ?: 0f
            val issues = listOfNotNull(
                BatteryIssue("low_level", "medium", "Низкий заряд: ${req.batteryLevel}%").takeIf { req.batteryLevel < 20 },
                BatteryIssue("overheat", if (temp > 45f) "high" else "medium", "Батарея нагрета до $temp °C").takeIf { temp > 40f },
            )
            val score = (100 - (if (req.batteryLevel < 20) 20 else 0) - ((temp - 35f).coerceAtLeast(0f) * 4).toInt()).coerceIn(0, 100)
            val top = req.appsBattery.orEmpty().sortedByDescending { it.batteryUsed ?: 0f }.take(5)
                .map { TopBatteryApp(it.`package`, it.name ?: it.`package`, it.batteryUsed ?: 0f, it.backgroundUsed ?: 0f) }
            BatteryCheckResponse(true, score, if (score >= 80) "good" else if (score >= 50) "fair" else "poor", issues, top)
        }
        route<CacheCheckRequest>("/phone-doctor/check-cache") { req ->
            val apps = req.apps.map { CacheAppItem(it.`package`, it.name ?: it.`package`, it.cacheSize ?: 0L, (it.cacheSize ?: 0L) >= 1_048_576L) }
            CacheCheckResponse(true, apps.sumOf { it.cacheSize }, apps.filter { it.cleanable }.sumOf { it.cacheSize }, apps)
        }
        route<ProcessCheckRequest>("/phone-doctor/check-processes") { req ->
            val background = req.processes.filter { it.isForeground != true }
            val issues = background.flatMap { p ->
                listOfNotNull(
                    ProcessIssue(p.name ?: "?", "Много памяти: ${p.memoryMb} МБ", "medium", p.cpuPercent).takeIf { (p.memoryMb ?: 0L) > 200L },
                    ProcessIssue(p.name ?: "?", "Нагружает процессор", "high", p.cpuPercent).takeIf { (p.cpuPercent ?: 0f) > 20f },
                )
            }
            ProcessCheckResponse(true, (100 - issues.size * 15 - background.size).coerceIn(0, 100), issues,
                background.sumOf { (it.cpuPercent ?: 0f).toDouble() }.toFloat(), background.sumOf { it.memoryMb ?: 0L })
        }
        route<PrivacyCheckRequest>("/phone-doctor/check-privacy") { req ->
            val violations = req.apps.filter { it.isSystem != true }.flatMap { app ->
                listOfNotNull(
                    PrivacyViolation(app.packageName, "background_location", "high", "Следит за местоположением в фоне").takeIf { app.accessesLocationBackground == true },
                    PrivacyViolation(app.packageName, "contacts", "medium", "Читает контакты").takeIf { app.accessesContacts == true },
                    PrivacyViolation(app.packageName, "sms", "high", "Читает или отправляет SMS").takeIf { app.accessesSms == true },
                    PrivacyViolation(app.packageName, "vpn", "medium", "Пропускает трафик через свой VPN").takeIf { app.hasVpnService == true },
                    PrivacyViolation(app.packageName, "accessibility", "high", "Видит всё на экране").takeIf { app.hasAccessibility == true },
                )
            }
            PrivacyCheckResponse(true, (100 - 15 * violations.count { it.severity == "high" } - 10 * violations.count { it.severity != "high" }).coerceAtLeast(0), violations)
        }
        route<FeedbackRequest>("/feedback/submit") { req ->
            require(req.description.isNotBlank()) { "description is required" }
            feedback.add(req)
            mapOf("ok" to true)
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** Reads the body as T and answers the handler's value as JSON; a failed require answers 400. */
    private inline fun <reified T> route(path: String, crossinline answer: (T) -> Any) {
        server.createContext(path) { exchange ->
            val (code, body) = try {
                200 to gson.toJson(answer(gson.fromJson(exchange.requestBody.reader(), T::class.java)))
            } catch (e: IllegalArgumentException) {
                400 to gson.toJson(mapOf("error" to e.message))
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}
