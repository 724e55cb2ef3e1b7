/*
 * Stock movement types: apiName is the operation_type the server filters by, label the Russian
 * text shown for it.
 */
package ru.priravex.app.data.model

enum class MovementType(val apiName: String, val label: String) {
    INCOME("income", "Приход"),
    WRITE_OFF("write_off", "Списание в заказ"),
    WRITE_OFF_MANUAL("write_off_manual", "Списание вне заказа"),
    RETURN("return", "Возврат"),
    INVENTORY("inventory", "Инвентаризация");

    companion object {
        /** Label for a raw operation_type; an unknown type is shown as it came. */
        fun label(operationType: String): String =
            entries.firstOrNull { it.apiName == operationType }?.label ?: operationType
    }
}
