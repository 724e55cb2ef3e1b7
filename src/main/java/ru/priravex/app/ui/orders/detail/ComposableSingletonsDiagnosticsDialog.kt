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
 * The casts are unchecked because composableLambdaInstance returns a ComposableLambda that is then
 * narrowed to the Function arity the slot expects.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DiagnosticsDialogKt` {
    // Content of the cancel TextButton
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 796479361,
            tracked = false,
            block = @Composable fun RowScope.() {
                Text(
                    text = "Отмена",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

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
