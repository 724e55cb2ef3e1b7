package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Write-off dialog content slots. The cancel label reads MaterialTheme when invoked, so a theme
 * change still reaches it even though the instance is shared and untracked.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$WriteOffDialogKt` {
    // Content of the cancel TextButton
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1995872696,
            tracked = false,
            block = @Composable fun() {
                Text(
                    text = "Отмена",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
        // The label reads no RowScope, so it is held at arity 2 and wrapped for the Function3 slot:
        // a Kotlin cast to a function type checks the arity, and a ComposableLambda's reads as 2.
        ).let { lambda -> { _, composer, changed -> lambda(composer, changed) } }

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -726979081,
            tracked = false,
            block = @Composable fun() {
                // UI tests find the title by write_off_dialog_title, so renaming the tag breaks
                // them.
                Text(
                    text = "Списать запчасть",
                    modifier = Modifier.testTag("write_off_dialog_title"),
                )
            },
        ) as Function2<Composer, Int, Unit>
}
