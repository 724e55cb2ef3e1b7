/*
 * Composable row content that shows the chosen orders master's label, or a fixed all-masters
 * caption when state.ordersMaster is null.
 */
package ru.priravex.app.ui.reports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class OrdersMasterLabel(private val state: ReportsUiState) :
  @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    Text(state.ordersMaster?.label ?: "Все мастера")
  }
}
