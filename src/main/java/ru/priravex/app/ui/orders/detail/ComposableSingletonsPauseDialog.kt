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
 * Shared composable lambdas for the pause dialog. Every composable receives the Int after Composer
 * as its changed-bits mask. Lambdas in RowScope slots, such as the cancel button content, also
 * take the scope as receiver.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$PauseDialogKt` {
    // Content of the cancel TextButton
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1169774081,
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
            key = 2072889186,
            tracked = false,
            block = @Composable fun() {
                // No colour is set here, so the title takes the content colour the dialog
                // supplies. Its testTag is the handle UI tests use.
                Text(
                    text = "Приостановил работу",
                    modifier = Modifier.testTag("pause_dialog_title"),
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1732136503,
            tracked = false,
            block = @Composable fun() {
                Text(
                    text = "Комментарий",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
        ) as Function2<Composer, Int, Unit>
}
