/*
 * Builds a dark and a light Material 3 color scheme from named palette colors, then wraps content
 * in MaterialTheme with one of them plus AppShapes and AppTypography. PriravexTheme chooses the
 * scheme from a nullable flag. Both schemes are private top-level values, built once and shared by
 * every call.
 */
package ru.priravex.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Accent is primary here, and background and surface are both Base, so those two roles look the
 * same in dark mode. Any role not listed keeps the default from darkColorScheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Accent,
    onPrimary = AccentOnDark,
    primaryContainer = AccentMuted,
    onPrimaryContainer = Accent,
    secondary = Muted,
    onSecondary = Base,
    secondaryContainer = SurfaceDark2,
    onSecondaryContainer = WhiteSoft,
    tertiary = Info,
    onTertiary = Base,
    tertiaryContainer = InfoContainer,
    onTertiaryContainer = OnInfoContainer,
    background = Base,
    onBackground = White,
    surface = Base,
    onSurface = White,
    surfaceVariant = SurfaceDark2,
    onSurfaceVariant = Muted,
    error = Error,
    onError = White,
    errorContainer = ErrorContainer,
    onErrorContainer = OnErrorContainer,
    outline = Outline,
    outlineVariant = OutlineVariant,
    surfaceContainerHigh = SurfaceHigh,
)

/**
 * Accent moves to primaryContainer and LightPrimary takes primary. The tertiary roles reuse the
 * dark scheme's Info colors, and surfaceContainerHigh repeats LightSurfaceVar.
 */
private val LightColorScheme = lightColorScheme(
    primary = LightPrimary,
    onPrimary = LightOnPrimary,
    primaryContainer = Accent,
    onPrimaryContainer = AccentOnLight,
    secondary = LightOnSurfaceVar,
    onSecondary = White,
    secondaryContainer = LightSurfaceVar,
    onSecondaryContainer = LightOnBackground,
    tertiary = Info,
    onTertiary = White,
    tertiaryContainer = InfoContainer,
    onTertiaryContainer = OnInfoContainer,
    background = LightBackground,
    onBackground = LightOnBackground,
    surface = LightSurface,
    onSurface = LightOnBackground,
    surfaceVariant = LightSurfaceVar,
    onSurfaceVariant = LightOnSurfaceVar,
    error = Error,
    onError = White,
    errorContainer = ErrorContainerLight,
    onErrorContainer = OnErrorContainerLight,
    outline = LightOutline,
    outlineVariant = LightOutlineVar,
    surfaceContainerHigh = LightSurfaceVar,
)

/**
 * Корневая тема приложения. При `darkTheme = null` используется тёмная
 * палитра.
 */
@Composable
fun PriravexTheme(
    darkTheme: Boolean? = null,
    content: @Composable () -> Unit,
) {
    // Only an explicit false selects LightColorScheme. The system dark-mode setting is not read
    // here.
    val colorScheme = if (darkTheme ?: true /* app default is dark */) DarkColorScheme else LightColorScheme
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = AppShapes,
        typography = AppTypography,
        content = content,
    )
}
