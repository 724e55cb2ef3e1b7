/*
 * Names the dashboard sections; declaration order fixes each entry's ordinal.
 */
package ru.priravex.app.ui.dashboard

/** Секции дашборда. */
enum class DashboardSection {
  TOP, MONTH, DAILY, MONTHLY, STOCK, ACTIONS, TODAY
}
