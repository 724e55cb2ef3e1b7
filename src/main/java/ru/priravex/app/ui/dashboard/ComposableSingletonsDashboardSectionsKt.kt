/*
 * Holds a single row-scoped label lambda for the dashboard sections, the text of an open-warehouse
 * action.
 */
package ru.priravex.app.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDashboardSectionsKt {
  val lambda_1: @Composable RowScope.() -> Unit = {
    run {
      Text(text = "Открыть склад")
    }
  }



}
