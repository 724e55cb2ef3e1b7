/*
 * Top-level Compose Color constants for both themes: accent, dark base, semantic
 * success/warning/error/info groups, a light palette and per-status colors. Many status entries
 * alias earlier constants, so editing a semantic color also restyles the matching status.
 */
package ru.priravex.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is a packed ARGB value; the leading FF byte makes the color fully opaque.
 */
val Accent           = Color(0xFFFFC629)
val AccentDark       = Color(0xFFD9A420)
val AccentMuted      = Color(0xFF4A3B00)
val AccentOnDark     = Color(0xFF1F1F1F)
val AccentOnLight    = Color(0xFF2A2200)

/**
 * Base, AccentOnDark, LightOnBackground and LightPrimary share one value but are separate
 * literals, so changing one leaves the others unchanged.
 */
val Base             = Color(0xFF1F1F1F)
val SurfaceDark2     = Color(0xFF2A2A2A)
val SurfaceHigh      = Color(0xFF333333)
val Muted            = Color(0xFFA0A0A0)
val MutedDisabled    = Color(0xFF6E6E6E)
val White            = Color(0xFFFFFFFF)
val WhiteSoft        = Color(0xFFE0E0E0)
val Outline          = Color(0xFF3A3A3A)
val OutlineVariant   = Color(0xFF2A2A2A)

/**
 * Each group holds a strong color, a dimmer container for it, and the color for content drawn on
 * that container.
 */
val Success           = Color(0xFF4CAF50)
val SuccessContainer  = Color(0xFF1B3A1D)
val OnSuccessContainer= Color(0xFFA8E6AA)

val Warning           = Color(0xFFFF9800)
val WarningContainer  = Color(0xFF3A2A00)
val OnWarningContainer= Color(0xFFFFD180)

val Error             = Color(0xFFFF4D4D)
val ErrorContainer    = Color(0xFF3A1010)
val OnErrorContainer  = Color(0xFFFFB4B4)

val Info              = Color(0xFF64B5F6)
val InfoContainer     = Color(0xFF0F2740)
val OnInfoContainer   = Color(0xFFB3D9FF)

val LightBackground   = Color(0xFFFAFAFA)
val LightSurface      = Color(0xFFFFFFFF)
val LightSurfaceVar   = Color(0xFFF0F0F0)
val LightOnBackground = Color(0xFF1F1F1F)
val LightOnSurfaceVar = Color(0xFF6E6E6E)
val LightOutline      = Color(0xFFD0D0D0)
val LightOutlineVar   = Color(0xFFE5E5E5)
val LightPrimary      = Color(0xFF1F1F1F)
val LightOnPrimary    = Color(0xFFFFFFFF)

/**
 * The dark stripe always repeats the text color, and every status but New reuses a semantic
 * group's container and strong color.
 */
val StatusNewBgDark = Color(0xFF2E2E2E)
val StatusNewTextDark = Color(0xFFA0A0A0)
val StatusNewStripeDark = Color(0xFFA0A0A0)
val StatusInProgressBgDark = AccentMuted
val StatusInProgressTextDark = Accent
val StatusInProgressStripeDark = StatusInProgressTextDark
val StatusPausedBgDark = WarningContainer
val StatusPausedTextDark = Warning
val StatusPausedStripeDark = StatusPausedTextDark
val StatusCompletedBgDark = SuccessContainer
val StatusCompletedTextDark = Success
val StatusCompletedStripeDark = StatusCompletedTextDark
val StatusCancelledBgDark = ErrorContainer
val StatusCancelledTextDark = Error
val StatusCancelledStripeDark = StatusCancelledTextDark
val StatusNewBgLight = Color(0xFFE5E7EB)
val StatusNewTextLight = Color(0xFF6B7280)
val StatusNewStripeLight = Color(0xFF6B7280)
val StatusInProgressBgLight = Color(0xFFFFF3CD)
val StatusInProgressTextLight = Color(0xFF7A5B00)
/**
 * This stripe and the three like it point at the dark stripes, so both themes draw the same
 * stripe; only New has its own light stripe.
 */
val StatusInProgressStripeLight = StatusInProgressStripeDark
val StatusPausedBgLight = Color(0xFFFFE0B2)
val StatusPausedTextLight = Color(0xFF7A4A00)
val StatusPausedStripeLight = StatusPausedStripeDark
val StatusCompletedBgLight = Color(0xFFD1FAE5)
val StatusCompletedTextLight = Color(0xFF0F5132)
val StatusCompletedStripeLight = StatusCompletedStripeDark
val StatusCancelledBgLight = Color(0xFFFEE2E2)
val StatusCancelledTextLight = Color(0xFF7F1D1D)
val StatusCancelledStripeLight = StatusCancelledStripeDark

/**
 * These match the light Cancelled background and text, but as literals rather than aliases, so
 * they must be changed separately.
 */
val ErrorContainerLight = Color(0xFFFEE2E2)
val OnErrorContainerLight = Color(0xFF7F1D1D)
