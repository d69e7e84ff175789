package com.norroria

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.norroria.api.ApiClient
import com.norroria.api.FeedbackRequest
import com.norroria.api.ScanResponse
import com.norroria.scanner.PhoneScanner
import kotlinx.coroutines.launch

/**
 * Owns the pager, the scan holders and the feedback state, and puts the pages under a bottom bar
 * with one item per Page.
 */
@Composable
fun App() {
    val context = LocalContext.current
    val pagerState = rememberPagerState { Page.entries.size }
    val scope = rememberCoroutineScope()
    val scanner = remember { PhoneScanner(context) }
    val scanning = remember { mutableStateOf(false) }
    val scanResult = remember { mutableStateOf<ScanResponse?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    var feedbackType by remember { mutableStateOf("bug") }
    var feedbackText by remember { mutableStateOf("") }
    var feedbackSent by remember { mutableStateOf(false) }

    MaterialTheme {
        Scaffold(
            bottomBar = {
                NavigationBar {
                    Page.entries.forEach { page ->
                        NavigationBarItem(
                            selected = pagerState.currentPage == page.ordinal,
                            onClick = { scope.launch { pagerState.animateScrollToPage(page.ordinal) } },
                            icon = { Icon(page.icon, contentDescription = null) },
                            label = { Text(page.label) }
                        )
                    }
                }
            }
        ) { padding ->
            Box(Modifier.padding(padding)) {
                NorroRiaAppPagerContent(
                    pagerState = pagerState,
                    scope = scope,
                    scanner = scanner,
                    scanning = scanning,
                    scanResult = scanResult,
                    error = error,
                    feedbackType = feedbackType,
                    feedbackText = feedbackText,
                    feedbackSent = feedbackSent,
                    onFeedbackTypeChange = { feedbackType = it },
                    onFeedbackTextChange = { feedbackText = it },
                    onSendFeedback = {
                        scope.launch {
                            val request = FeedbackRequest(
                                app = context.getString(R.string.app_name),
                                type = feedbackType,
                                title = feedbackText.trim().lineSequence().first().take(60),
                                description = feedbackText
                            )
                            ApiClient.submitFeedback(request)
                                .onSuccess { feedbackSent = true; feedbackText = "" }
                                .onFailure { Toast.makeText(context, "Ошибка: ${it.message}", Toast.LENGTH_SHORT).show() }
                        }
                    }
                )
            }
        }
    }
}
