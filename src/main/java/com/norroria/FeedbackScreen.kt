package com.norroria

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Feedback types as sent to the API, with their labels. */
private val feedbackTypes = listOf("bug" to "Ошибка", "idea" to "Идея", "other" to "Другое")

@Composable
internal fun FeedbackScreen(
    feedbackType: String,
    feedbackText: String,
    sent: Boolean,
    onTypeChange: (String) -> Unit,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Обратная связь", style = MaterialTheme.typography.headlineSmall)
        Row {
            feedbackTypes.forEach { (type, label) ->
                Row(
                    Modifier.selectable(selected = feedbackType == type, onClick = { onTypeChange(type) }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(selected = feedbackType == type, onClick = null)
                    Text(label, Modifier.padding(end = 12.dp))
                }
            }
        }
        OutlinedTextField(
            value = feedbackText,
            onValueChange = onTextChange,
            label = { Text("Сообщение") },
            modifier = Modifier.fillMaxWidth()
        )
        Button(onClick = onSend, enabled = feedbackText.isNotBlank()) { Text("Отправить") }
        if (sent) Text("Спасибо! Сообщение отправлено.")
    }
}
