/*
 * Draws the inside of the pick-file button: an upload icon, a small gap, and a label that depends
 * on whether the shared UI state already holds a picked file.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

    internal class PickButtonLabel(private val state: State<ImportStockUiState>) {
        @Composable operator fun invoke(scope: RowScope) {
            Icon(Icons.Default.CloudUpload, contentDescription = null)
            Spacer(Modifier.size(8.dp))
            // Reading state.value here recomposes the label when pickedUri changes. Null means
            // nothing is picked yet; otherwise the label offers to choose another file.
            Text(
                if (state.value.pickedUri == null) "Выбрать файл .xlsx"
                else "Выбрать другой файл",
            )
        }
    }
