/*
 * Fixed string identifiers for the part edit form. Each value starts with edit_part_, so screen
 * code and tests can share one constant instead of repeating the literal.
 */
package ru.priravex.app.ui.stock.dialogs

/** testTag-и редактирования карточки запчасти (поля + «Сохранить» + подтверждение). */
object EditPartTags {
    const val NAME = "edit_part_name"
    const val ARTICLE = "edit_part_article"
    const val PRICE = "edit_part_price"
    const val MIN = "edit_part_min"
    const val SAVE = "edit_part_save"
    const val CONFIRM = "edit_part_confirm"
}
