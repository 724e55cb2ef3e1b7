/*
 * Colour tokens that screens and components import by name. The status tokens name the order-status
 * constants of Color.kt for the badge (a background and a text colour per status, one pair for each
 * theme). The semantic tokens (accent, success, warning, error and their containers) follow the
 * app's theme: the bright Color.kt groups on the dark scheme, and on the light scheme the light
 * status pairs, whose dark text stays readable on white and on its own container. Light or dark is
 * read from the current MaterialTheme background, so they can only be read during composition.
 */
package ru.priravex.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

val statusNewBgDark = StatusNewBgDark
val statusNewTextDark = StatusNewTextDark
val statusNewBgLight = StatusNewBgLight
val statusNewTextLight = StatusNewTextLight
val statusInProgressBgDark = StatusInProgressBgDark
val statusInProgressTextDark = StatusInProgressTextDark
val statusInProgressBgLight = StatusInProgressBgLight
val statusInProgressTextLight = StatusInProgressTextLight
val statusPausedBgDark = StatusPausedBgDark
val statusPausedTextDark = StatusPausedTextDark
val statusPausedBgLight = StatusPausedBgLight
val statusPausedTextLight = StatusPausedTextLight
val statusCompletedBgDark = StatusCompletedBgDark
val statusCompletedTextDark = StatusCompletedTextDark
val statusCompletedBgLight = StatusCompletedBgLight
val statusCompletedTextLight = StatusCompletedTextLight
val statusCancelledBgDark = StatusCancelledBgDark
val statusCancelledTextDark = StatusCancelledTextDark
val statusCancelledBgLight = StatusCancelledBgLight
val statusCancelledTextLight = StatusCancelledTextLight

/** The light colour on the light scheme (its background is near white), else the dark one. */
@Composable
@ReadOnlyComposable
private fun themed(light: Color, dark: Color): Color =
    if (MaterialTheme.colorScheme.background.luminance() > 0.5f) light else dark

val accent: Color
    @Composable @ReadOnlyComposable get() = themed(StatusInProgressTextLight, Accent)
val accentMuted: Color
    @Composable @ReadOnlyComposable get() = themed(StatusInProgressBgLight, AccentMuted)
val success: Color
    @Composable @ReadOnlyComposable get() = themed(StatusCompletedTextLight, Success)
val successContainer: Color
    @Composable @ReadOnlyComposable get() = themed(StatusCompletedBgLight, SuccessContainer)
val warning: Color
    @Composable @ReadOnlyComposable get() = themed(StatusPausedTextLight, Warning)
val warningContainer: Color
    @Composable @ReadOnlyComposable get() = themed(StatusPausedBgLight, WarningContainer)
val error: Color
    @Composable @ReadOnlyComposable get() = themed(StatusCancelledTextLight, Error)
val errorContainer: Color
    @Composable @ReadOnlyComposable get() = themed(StatusCancelledBgLight, ErrorContainer)
