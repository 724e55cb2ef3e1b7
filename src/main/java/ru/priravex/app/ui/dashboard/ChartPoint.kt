/*
 * Holds one labelled numeric value, one point of a dashboard chart.
 */
package ru.priravex.app.ui.dashboard

data class ChartPoint(val label: String, val value: Double)
