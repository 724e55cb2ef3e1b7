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
 * Holds composable lambdas that capture nothing, so one instance of each is shared by every use.
 * composableLambdaInstance returns a ComposableLambda, which is narrowed to the Function arity the
 * slot expects; Kotlin checks that arity on a cast, so only arity 2 is cast.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DiagnosticsDialogKt` {
    // Content of the cancel TextButton
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 796479361,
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
            key = 2094118754,
            tracked = false,
            block = @Composable fun() {
                // UI tests look up the title by this testTag, so renaming it breaks them.
                Text(
                    text = "Завершил диагностику",
                    modifier = Modifier.testTag("diagnostics_dialog_title"),
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -273096206,
            tracked = false,
            block = @Composable fun() {
                Text(
                    text = "Износ тормозных колодок, требуется замена...",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
        ) as Function2<Composer, Int, Unit>
}
