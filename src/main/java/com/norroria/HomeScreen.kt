package com.norroria

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norroria.api.ScanResponse
import com.norroria.scanner.PhoneScanner

@Composable
internal fun HomeScreen(
    scanning: Boolean,
    scanResult: ScanResponse?,
    error: String?,
    scanner: PhoneScanner,
    onScan: () -> Unit
) {
    val device = remember { scanner.collectDeviceInfo() }
    Column(
        Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("Телефон", style = MaterialTheme.typography.headlineSmall)
        Text("${device.manufacturer ?: ""} ${device.model}, Android SDK ${device.android}")
        Button(onClick = onScan, enabled = !scanning, modifier = Modifier.fillMaxWidth()) {
            if (scanning) CircularProgressIndicator(Modifier.size(20.dp)) else Text("Сканировать")
        }
        if (error != null) Text(error, color = MaterialTheme.colorScheme.error)
        if (scanResult != null) {
            val summary = scanResult.summary
            Text("Здоровье телефона: ${scanResult.health_score}/100", style = MaterialTheme.typography.titleLarge)
            Text("Приложений: ${summary.total_apps}, подозрительных: ${summary.suspicious_count}, " +
                "чистых: ${summary.clean_count}, системных: ${summary.system_count}, скрытых: ${summary.hidden_count}")
            scanResult.suspicious.forEach { app ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text(app.name, style = MaterialTheme.typography.titleMedium)
                        Text(app.packageName)
                        Text("Риск: ${app.risk_level} (${app.risk_score})")
                        app.reasons.forEach { Text("• $it") }
                    }
                }
            }
            if (scanResult.system_issues.isNotEmpty()) Text("Проблемы системы", style = MaterialTheme.typography.titleMedium)
            scanResult.system_issues.forEach { Text("• ${it.description} (${it.severity})") }
            if (scanResult.recommendations.isNotEmpty()) Text("Рекомендации", style = MaterialTheme.typography.titleMedium)
            scanResult.recommendations.forEach { Text("• $it") }
        }
    }
}
