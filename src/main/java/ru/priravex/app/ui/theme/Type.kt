/*
 * The app's Material 3 type scale. PriravexTheme hands it to MaterialTheme; components read it
 * through MaterialTheme.typography. The library's default scale is used as it is.
 */
package ru.priravex.app.ui.theme

import androidx.compose.material3.Typography

val AppTypography = Typography()
