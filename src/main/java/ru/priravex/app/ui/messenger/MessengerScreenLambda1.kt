/*
 * Stored composable that draws the ArrowBack icon tinted MsgWhite; screen readers announce it as
 * "Назад".
 */
package ru.priravex.app.ui.messenger

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda1: @Composable () -> Unit = {
  Icon(Icons.Default.ArrowBack, contentDescription = "Назад", tint = MsgWhite)
}
