/*
 * Fills the registration button's row from the shared UI state. While the state reports loading,
 * it shows a small dark progress spinner. Otherwise it shows the bold create-service label.
 * Because it reads the state value during composition, the content switches whenever the loading
 * flag changes.
 */
package ru.priravex.app.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.RegisterButtonContent(state: State<RegisterUiState>) {
    if (state.value.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color(0xFF1F1F1F)
        )
    } else {
        Text(
            text = "СОЗДАТЬ АВТОСЕРВИС",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
