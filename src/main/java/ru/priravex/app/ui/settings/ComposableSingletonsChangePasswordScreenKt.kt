/*
 * Two reusable composable lambdas for the change-password header, a title text and a back-arrow
 * icon. Both take their color from MaterialTheme's onSurface, so they follow the active color
 * scheme.
 */
package ru.priravex.app.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal object ComposableSingletonsChangePasswordScreenKt {
    /**
     * Tagged with ChangePasswordTags.TITLE so tests can find the title node.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            "Смена пароля",
            Modifier.testTag(ChangePasswordTags.TITLE),
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The icon sets no test tag; its content description labels it for accessibility.
     */
    val lambda2: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Назад",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
