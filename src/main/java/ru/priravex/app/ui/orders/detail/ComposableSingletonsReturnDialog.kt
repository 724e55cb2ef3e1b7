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
 * Shared composable lambdas for the return dialog. Each key identifies its lambda's group in the
 * composition, so keep keys distinct within this object. Changing a key gives the lambda a new
 * group identity.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ReturnDialogKt` {
    // Content of the cancel TextButton
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 29597463,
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
            key = 355609302,
            tracked = false,
            block = @Composable fun() {
                Text(
                    text = "Вернуть запчасть",
                    modifier = Modifier.testTag("return_dialog_title"),
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 2087639421,
            tracked = false,
            block = @Composable fun() {
                // Secondary text uses onSurfaceVariant, the same colour as the cancel label.
                Text(
                    text = "Не подошла, брак, ошиблись...",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
        ) as Function2<Composer, Int, Unit>
}
