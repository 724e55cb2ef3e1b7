/*
 * Holds the fixed composable lambdas for the dashboard screen: the title text, the back and
 * refresh icons, and a notice that finance figures are unavailable. Each lambda is an object val,
 * so a single instance is built once and reused. Colours come from MaterialTheme each time a
 * lambda runs, so they follow the current theme.
 */
package ru.priravex.app.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.ui.components.SectionHeader

/**
 * Закреплённые Compose-лямбды экрана [DashboardScreen].
 */
internal object ComposableSingletonsDashboardScreenKt {
  /**
   * The tag literal equals DashboardTags.TITLE, so change both together.
   */
  val lambda_1: @Composable () -> Unit = {
    run {
      Text(
          text = "Дашборд",
          color = MaterialTheme.colorScheme.onSurface,
          modifier = Modifier.testTag("dashboard_title")
      )
    }
  }



  val lambda_2: @Composable () -> Unit = {
    run {
      Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
    }
  }



  val lambda_3: @Composable () -> Unit = {
    run {
      Icon(
          imageVector = Icons.Default.Refresh,
          contentDescription = "Обновить",
          tint = MaterialTheme.colorScheme.onSurface
      )
    }
  }



  /**
   * A header names the unavailable metrics, and the reason follows through Muted.
   */
  val lambda_4: @Composable () -> Unit = {
    run {
      SectionHeader(
          title = "Выручка, средний чек, топ мастеров, график"
      )
      Muted(
          text = "Пока недоступны: сервер считает их по всей организации и не отбирает по вашей точке. Нужен фильтр по точкам в API"
      )
    }
  }



}
