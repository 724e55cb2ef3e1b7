/*
 * Holds fixed composable lambdas for the change password dialog and the profile screen as vals
 * inside singleton objects, so each lambda is created once and the same instance is reused on
 * every recomposition. The dialog group supplies button labels, a tagged title and required-field
 * labels. The profile group supplies a tagged title that the top bar lambda reuses as its title
 * slot.
 */
package ru.priravex.app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Shared composable lambdas for the profile screen and the change password dialog.
 */
object ComposableSingletons {
    /**
     * The two button labels take a RowScope receiver to fit the content slot of Material3 buttons.
     */
    object ChangePasswordDialogKt {
        // Confirm button label
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            Text("СОХРАНИТЬ")
        }

        // Dismiss button label
        internal val lambda_2: @Composable RowScope.() -> Unit = {
            Text("Отмена")
        }

        // Dialog title
        internal val lambda_3: @Composable () -> Unit = {
            Text("Смена пароля", modifier = Modifier.testTag("change_password_dialog_title"))
        }

        // Field labels
        internal val lambda_4: @Composable () -> Unit = {
            Text("Текущий пароль *")
        }
        /**
         * Label text states the six-character minimum.
         */
        internal val lambda_5: @Composable () -> Unit = {
            Text("Новый пароль (мин. 6) *")
        }
        internal val lambda_6: @Composable () -> Unit = {
            Text("Повтор нового пароля *")
        }
    }

    /**
     * The test tag lets UI tests find the profile title.
     */
    object ProfileScreenKt {
        internal val lambda_1: @Composable () -> Unit = {
            Text("Профиль", modifier = Modifier.testTag("profile_title"), color = MaterialTheme.colorScheme.onSurface)
        }
        /**
         * Uses a surface container with onSurface title colour; navigation and actions are left at
         * their defaults.
         */
        internal val lambda_2: @Composable () -> Unit = {
            TopAppBar(title = lambda_1, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface, titleContentColor = MaterialTheme.colorScheme.onSurface))
        }
    }
}
