/*
 * Keeps three argument-free composable lambdas for the orders list: a title, a refresh icon and an
 * add icon. Because none captures anything, one shared instance serves every call site.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object `ComposableSingletons$OrdersListScreenKt` {
  /**
   * Tagged orders_title so tests can find the header by that tag.
   */
  internal var lambda_1: @Composable (() -> Unit) = @Composable {
    Text(text = "Заказы", modifier = Modifier.testTag("orders_title"), color = MaterialTheme.colorScheme.onSurface)

  }


  internal var lambda_2: @Composable (() -> Unit) = @Composable {
    Icon(imageVector = Icons.Default.Refresh, contentDescription = "Обновить", tint = MaterialTheme.colorScheme.onSurface)

  }


  /**
   * No tint is passed, so this icon takes the content color of its container.
   */
  internal var lambda_3: @Composable (() -> Unit) = @Composable {
    Icon(imageVector = Icons.Default.Add, contentDescription = "Создать заказ")

  }
}
