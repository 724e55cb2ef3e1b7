package ru.priravex.app.ui

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Базовый URL сервера; по умолчанию null.
 */
val LocalServerUrl = staticCompositionLocalOf<String?> { null }
