/*
 * Renders the error part of an import preview as a padded column. A header row shows an error icon
 * and the total error count. Up to ten per-row error lines follow, then a remainder line when
 * there are more. Text uses the onErrorContainer colour, which is meant for text on the
 * error-container colour.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.ImportPreviewResponseDto

    internal class ImportErrorsCard(private val p: ImportPreviewResponseDto) {
        @Composable operator fun invoke(scope: ColumnScope) {
            Column(modifier = Modifier.padding(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.Error,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colorScheme.error,
                    )
                    Spacer(Modifier.size(8.dp))
                    // The header counts every error, not only the ten listed, so 14 errors read as
                    // 14.
                    Text(
                        "Ошибки (${p.errors.size}) — не будут применены",
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Spacer(Modifier.height(6.dp))
                // take(10) caps the list at ten lines. Fewer errors all show, and an empty list
                // leaves only the header.
                p.errors.take(10).forEach { e ->
                    Text(
                        "• Стр. ${e.rowNumber}: ${e.reason}",
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Reports the cut-off errors: 14 errors give ten lines and then "...и ещё 4",
                // while exactly ten give no such line.
                if (p.errors.size > 10) {
                    Text(
                        "...и ещё ${p.errors.size - 10}",
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
