/*
 * Shows one screen per horizontal pager page, picked by indexing Page.entries with the page index,
 * so page order follows the enum's declaration order. The caller owns the scan state as
 * MutableState holders. The home screen reads their current values, and its scan action launches
 * runScan in the caller's scope with setters that write back into those holders. Feedback state
 * comes in as plain values with change callbacks, so the caller keeps and updates it.
 */
package com.norroria

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norroria.api.ScanResponse
import com.norroria.scanner.PhoneScanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun NorroRiaAppPagerContent(
    pagerState: androidx.compose.foundation.pager.PagerState,
    scope: CoroutineScope,
    scanner: PhoneScanner,
    scanning: MutableState<Boolean>,
    scanResult: MutableState<ScanResponse?>,
    error: MutableState<String?>,
    feedbackType: String,
    feedbackText: String,
    feedbackSent: Boolean,
    onFeedbackTypeChange: (String) -> Unit,
    onFeedbackTextChange: (String) -> Unit,
    onSendFeedback: () -> Unit
) {
    HorizontalPager(
        state = pagerState
    ) { pageIndex ->
        when (Page.entries[pageIndex]) {
            Page.HOME -> HomeScreen(
                scanning = scanning.value,
                scanResult = scanResult.value,
                error = error.value,
                scanner = scanner,
                onScan = {
                    scope.launch {
                        // These lambdas write into the caller's MutableState holders. That
                        // triggers recomposition of the home page with the new scanning flag,
                        // error and result.
                        runScan(
                            scanner = scanner,
                            scanning = { scanning.value = it },
                            error = { error.value = it },
                            scanResult = { scanResult.value = it }
                        )
                    }
                }
            )
            Page.UTILS -> UtilsScreen(scanner)
            Page.HISTORY -> HistoryScreen()
            Page.FEEDBACK -> FeedbackScreen(
                feedbackType = feedbackType,
                feedbackText = feedbackText,
                sent = feedbackSent,
                onTypeChange = onFeedbackTypeChange,
                onTextChange = onFeedbackTextChange,
                onSend = onSendFeedback
            )
            Page.ABOUT -> AboutScreen()
        }
    }
}
