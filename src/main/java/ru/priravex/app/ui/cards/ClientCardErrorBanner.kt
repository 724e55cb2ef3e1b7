/*
 * Shows an error message inside a lazy list item using InfoBanner with its error styling.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.InfoBanner

@Composable
internal fun LazyItemScope.ClientCardErrorBanner(error: String) {
    InfoBanner(text = error, isError = true)
}
