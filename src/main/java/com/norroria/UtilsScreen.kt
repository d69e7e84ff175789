package com.norroria

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.norroria.api.ApiClient
import com.norroria.api.BatteryCheckRequest
import com.norroria.api.BatteryCheckResponse
import com.norroria.api.BloatwareAppData
import com.norroria.api.BloatwareRequest
import com.norroria.api.BloatwareResponse
import com.norroria.api.CacheCheckRequest
import com.norroria.api.CacheCheckResponse
import com.norroria.api.DisableBloatwareRequest
import com.norroria.api.DisableBloatwareResponse
import com.norroria.api.PrivacyCheckResponse
import com.norroria.api.ProcessCheckResponse
import com.norroria.api.SecurityAuditRequest
import com.norroria.api.SecurityAuditResponse
import com.norroria.scanner.PhoneScanner
import kotlinx.coroutines.launch

private val tools = listOf(
    ToolDef("security", "🛡️", "Аудит безопасности", "Root, загрузчик, отладка по USB и опасные приложения"),
    ToolDef("bloatware", "🗑️", "Лишние приложения", "Предустановленный мусор, который можно отключить"),
    ToolDef("battery", "🔋", "Батарея", "Заряд, температура и состояние батареи"),
    ToolDef("cache", "🧹", "Кэш", "Сколько места занимает кэш приложений"),
    ToolDef("processes", "⚙️", "Процессы", "Фоновые процессы, память и процессор"),
    ToolDef("privacy", "🔒", "Приватность", "Доступ приложений к личным данным"),
)

/** The shape of runPrivacyCheck for the checks that have no function of their own. */
internal suspend fun <T> runCheck(
        context: Context,
        result: (T?) -> Unit,
        loading: (Boolean) -> Unit,
        call: suspend () -> Result<T>
) {
    try {
        call()
            .onSuccess { result(it) }
            .onFailure { Toast.makeText(context, "Ошибка: ${it.message}", Toast.LENGTH_SHORT).show() }
    } catch (e: Exception) {
        Toast.makeText(context, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        loading(false)
    }
}

private suspend fun runTool(
    id: String, scanner: PhoneScanner, context: Context, result: (Any?) -> Unit, loading: (Boolean) -> Unit
) = when (id) {
    "security" -> runCheck(context, result, loading) {
        ApiClient.securityAudit(SecurityAuditRequest(scanner.collectSecurityInfo(), scanner.collectSecurityApps()))
    }
    "bloatware" -> runCheck(context, result, loading) {
        val apps = scanner.collectApps().map { BloatwareAppData(it.packageName, it.name, it.isSystem, it.hasLauncher, it.size) }
        ApiClient.checkBloatware(BloatwareRequest(apps, scanner.collectDeviceInfo().manufacturer))
    }
    "battery" -> runCheck(context, result, loading) {
        val (level, temp) = scanner.collectBatteryInfo()
        ApiClient.checkBattery(BatteryCheckRequest(level, temp, 0, null))
    }
    "cache" -> runCheck(context, result, loading) { ApiClient.checkCache(CacheCheckRequest(scanner.collectCacheInfo())) }
    "processes" -> runProcessCheck(scanner, context, result, loading)
    else -> runPrivacyCheck(scanner, context, result, loading)
}

private fun mb(bytes: Long) = "%.1f МБ".format(bytes / 1048576.0)

@Composable
internal fun UtilsScreen(scanner: PhoneScanner) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val results = remember { mutableStateMapOf<String, Any?>() }
    val loading = remember { mutableStateMapOf<String, Boolean>() }
    LazyColumn(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items(tools) { tool ->
            Card(
                onClick = {
                    loading[tool.id] = true
                    scope.launch { runTool(tool.id, scanner, context, { results[tool.id] = it }, { loading[tool.id] = it }) }
                },
                enabled = loading[tool.id] != true,
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("${tool.emoji} ${tool.title}", style = MaterialTheme.typography.titleMedium)
                    Text(tool.desc)
                    if (loading[tool.id] == true) LinearProgressIndicator(Modifier.fillMaxWidth())
                    when (val result = results[tool.id]) {
                        is SecurityAuditResponse -> {
                            Text("Безопасность: ${result.overallScore}/100, риск: ${result.riskLevel}")
                            result.findings.forEach { Text("• ${it.description} (−${it.scoreImpact})") }
                            result.appFindings.forEach { Text("• ${it.`package`}: ${it.description} (−${it.scoreImpact})") }
                        }
                        is BloatwareResponse -> {
                            Text("Найдено: ${result.bloatware.size}, всего ${mb(result.totalBloatwareSize)}")
                            result.bloatware.forEach { Text("• ${it.name}: ${it.reason} (${mb(it.size)})") }
                            val packages = result.bloatware.filter { it.canDisable }.map { it.`package` }
                            if (packages.isNotEmpty()) Button(onClick = {
                                loading[tool.id] = true
                                scope.launch {
                                    runCheck(context, { results["disable"] = it }, { loading[tool.id] = it }) {
                                        ApiClient.disableBloatware(DisableBloatwareRequest(packages))
                                    }
                                }
                            }) { Text("Отключить") }
                            (results["disable"] as? DisableBloatwareResponse)?.let { disabled ->
                                disabled.adbCommands.forEach { Text(it) }
                                Text(disabled.instructions)
                                Text("Освободится: ${mb(disabled.estimatedFreed)}")
                            }
                        }
                        is BatteryCheckResponse -> {
                            Text("Батарея: ${result.batteryScore}/100, состояние: ${result.healthStatus}")
                            // Read once per result, not on every recomposition.
                            val health = remember(result) { scanner.getBatteryHealth() }
                            Text("По данным телефона: $health")
                            result.issues.forEach { Text("• ${it.description}") }
                            result.topBatteryApps.forEach { Text("• ${it.name}: ${it.totalPercent}%") }
                        }
                        is CacheCheckResponse -> {
                            Text("Кэш: ${mb(result.totalCache)}, можно очистить: ${mb(result.cleanableCache)}")
                            result.apps.forEach { Text("• ${it.name}: ${mb(it.cacheSize)}" + if (it.cleanable) ", можно очистить" else "") }
                        }
                        is ProcessCheckResponse -> {
                            Text("Процессы: ${result.processScore}/100")
                            Text("В фоне: процессор ${result.totalBackgroundCpu}%, память ${result.totalBackgroundMemoryMb} МБ")
                            result.issues.forEach { Text("• ${it.name}: ${it.issue} (${it.severity})") }
                        }
                        is PrivacyCheckResponse -> {
                            Text("Приватность: ${result.privacyScore}/100")
                            result.violations.forEach { Text("• ${it.`package`}: ${it.description} (${it.severity})") }
                        }
                    }
                }
            }
        }
    }
}
