/*
 * Two reusable composable lambdas for the settings header, a title text and a back-arrow icon.
 * Both are colored with MaterialTheme's onSurface, so they follow the current color scheme.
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

internal object ComposableSingletonsSettingsScreenKt {
    /**
     * Only this lambda sets a tag, SettingsTags.TITLE, for tests to find.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            "Настройки", Modifier.testTag(SettingsTags.TITLE),
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Назад",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
