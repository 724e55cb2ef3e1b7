/*
 * Label for the works button: it offers to show works when none are loaded or loading failed, and
 * to hide them otherwise.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class WorksButtonLabel(
  private val works: OrderWorks?,
) : @Composable() (RowScope) -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    Text(text = if (works == null || works.error != null) "Показать работы" else "Скрыть работы")
  }
}
