package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared lambdas for the part picker dialog. The cancel label is a Function3 because TextButton
 * content runs with RowScope as receiver.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$PartPickerDialogKt` {
    // Content of the cancel TextButton
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1839677996,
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
            key = 288245253,
            tracked = false,
            block = @Composable fun() {
                // The type is Function2 because this slot has no receiver. It carries only the
                // Composer and the changed-flags Int.
                Text(
                    text = "Поиск: название или артикул",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
        ) as Function2<Composer, Int, Unit>
}
