/*
 * Stores one reusable composable lambda that draws a fixed text label.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Its RowScope receiver lets it be passed wherever RowScope content is expected.
 */
internal val ComposableSingletonsEditCarDialogKt1: @Composable RowScope.() -> Unit = {
    Text("СОХРАНИТЬ")
}
