/*
 * Holds the two button labels as top-level composable lambdas, each created once, for use in
 * row-scoped content slots.
 */
package ru.priravex.app.ui.splash

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val laterButtonContent: @Composable RowScope.() -> Unit = { Text("Позже") }

internal val updateButtonContent: @Composable RowScope.() -> Unit = { Text("Обновить") }
