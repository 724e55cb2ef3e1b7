/*
 * Keeps the test tag strings for dashboard elements in one place, so UI code and tests share exact
 * values. Each one is a compile-time constant.
 */
package ru.priravex.app.ui.dashboard

/**
 * Тестовые теги для дашборда.
 */
internal object DashboardTags {
  /**
   * The dashboard title lambda repeats this value as a literal, so keep the two equal.
   */
  const val TITLE = "dashboard_title"
  const val REFRESH = "dashboard_refresh"
  const val LOADING = "dashboard_loading"
  const val LIST = "dashboard_list"

  const val TODAY_HEADER = "dashboard_today_header"

  const val STAT_REVENUE = "dashboard_stat_revenue"
  const val STAT_ORDERS_CREATED = "dashboard_stat_orders_created"
  const val STAT_COMPLETED = "dashboard_stat_completed"
  const val STAT_ACTIVE = "dashboard_stat_active"
  const val STAT_ACTIONS = "dashboard_stat_actions"
  const val STAT_ORDERS_IN_PROGRESS = "dashboard_stat_orders_in_progress"

  const val MONTH = "dashboard_month"
  /**
   * This is only a prefix ending in an underscore; a full tag needs a suffix appended.
   */
  const val TOP_MASTER_PREFIX = "dashboard_top_master_"

  const val CHART_DAYS = "dashboard_chart_days"
  const val CHART_MONTHS = "dashboard_chart_months"

  const val TOP_MASTERS_HEADER = "dashboard_top_masters_header"
  const val TOP_MASTERS_EMPTY = "dashboard_top_masters_empty"

  const val FINANCE_UNAVAILABLE = "dashboard_finance_unavailable"

  const val RECENT_ACTIONS = "dashboard_recent_actions"
  const val LOW_STOCK = "dashboard_low_stock"
}
