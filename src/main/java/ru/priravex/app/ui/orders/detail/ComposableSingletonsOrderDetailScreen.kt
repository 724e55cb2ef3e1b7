/*
 * Builds the back and refresh icons for the order detail screen once each with
 * composableLambdaInstance and keeps them as shared Function2 values of the Composer and changed
 * flags. Two top-level vals at the end expose them in the composable slot type. Each icon reads
 * MaterialTheme's onSurface color when it composes, so the tint follows the current theme, and
 * each carries a test tag for UI tests to find it.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$OrderDetailScreenKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 112695287,
            tracked = false,
            block = @Composable fun() {
                // The contentDescription gives the icon a spoken label for accessibility, because
                // the icon shows no text.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад",
                    modifier = Modifier.testTag("order_detail_back"),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -314452282,
            tracked = false,
            block = @Composable fun() {
                // Icons.Default is the same set as Icons.Filled, so this icon shares the back
                // arrow's filled style.
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = "Обновить",
                    modifier = Modifier.testTag("order_detail_refresh"),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            },
        ) as Function2<Composer, Int, Unit>
}

/**
 * The two icons above in the slot type IconButton takes. A composable lambda is a Function2 of the
 * Composer and the changed flags underneath, so the cast only restores its source type.
 */
@Suppress("UNCHECKED_CAST")
internal val orderDetailBackIcon: @Composable () -> Unit =
    `ComposableSingletons$OrderDetailScreenKt`.lambda_1 as @Composable () -> Unit

/**
 * The refresh icon gets the same cast as the back icon, so both fit the one slot type.
 */
@Suppress("UNCHECKED_CAST")
internal val orderDetailRefreshIcon: @Composable () -> Unit =
    `ComposableSingletons$OrderDetailScreenKt`.lambda_2 as @Composable () -> Unit
