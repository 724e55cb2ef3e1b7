/*
 * Display formats for money and order numbers. Money is grouped by thousands with a no-break space,
 * shows kopecks only when there are any (after a comma) and ends with " ₽": 1234567.5 gives
 * "1 234 567,5 ₽". An order number is zero-padded to five digits after "№": 42 gives "№ 00042".
 */
package ru.priravex.app.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private fun moneyFormat() = DecimalFormat(
    "#,##0.##",
    DecimalFormatSymbols(Locale.ROOT).apply {
        groupingSeparator = '\u00A0'
        decimalSeparator = ','
    },
)

fun Double.formatMoney(): String = "${moneyFormat().format(this)} ₽"

/** The same, called with the amount as an argument (both forms are in use). */
@JvmName("formatMoneyOf")
fun formatMoney(amount: Double): String = amount.formatMoney()

fun Long.formatOrderNumber(): String = "№ ${"%05d".format(this)}"
