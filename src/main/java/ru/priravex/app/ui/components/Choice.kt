/*
 * One entry of a picker list (ChoiceDialog), also kept as a selected filter value: the id sent to
 * the server, the label shown and an optional supporting line under it.
 */
package ru.priravex.app.ui.components

data class Choice(
    val id: String,
    val label: String,
    val supporting: String? = null,
) {
    /** The label, under the name some screens read it by. */
    val title: String get() = label
}
