/*
 * Renders a two-stage dialog for editing an employee's full name and, when allowed, their role.
 * The first stage is an edit form, and the second is a confirmation step that appears only when
 * the chosen role differs from the stored one. Draft name, draft role and the confirmation flag
 * are local saveable state. The caller owns saving: onSave receives the trimmed name and the
 * chosen role, while isSaving and error come back in to lock the buttons and show a message.
 */
package ru.priravex.app.ui.users.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.ui.components.AppFilterChip
import ru.priravex.app.ui.components.AppTextField

/** Роли, которые можно назначить: id → название. */
val ASSIGNABLE_ROLES = linkedMapOf("master" to "Мастер", "admin" to "Администратор", "manager" to "Руководитель")

/** Диалог изменения ФИО и роли сотрудника. */
@Composable
fun EditUserDialog(user: UserDto, canChangeRole: Boolean, isSaving: Boolean, error: String?,
    onDismiss: () -> Unit, onSave: (fullName: String, role: String) -> Unit) {
    // Keyed on user.id, so opening the dialog for a different user resets the drafts to that
    // user's values instead of keeping the previous user's edits.
    var name by rememberSaveable(user.id) { mutableStateOf(user.fullName) }
    var role by rememberSaveable(user.id) { mutableStateOf(user.role) }
    // Подтверждение при смене роли.
    var confirmingRole by rememberSaveable(user.id) { mutableStateOf(false) }

    val trimmed = name.trim()
    // Validation runs on the trimmed text, so a whitespace-only name counts as empty, and "  Ivan
    // " passes with a length of 4.
    val nameError = when {
        trimmed.isEmpty() -> "Укажите ФИО"
        trimmed.length > 100 -> "Не длиннее 100 символов"
        else -> null
    }
    // Because the trimmed name is compared, adding only leading or trailing spaces does not count
    // as a change.
    val changed = trimmed != user.fullName || role != user.role

    // Outside taps and back presses are ignored while a save is in flight.
    AlertDialog(
        onDismissRequest = { if (!isSaving) onDismiss() },
        containerColor = MaterialTheme.colorScheme.surface,
        title = { Text(if (confirmingRole) "Изменить роль?" else "Изменить сотрудника") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (confirmingRole) {
                    // If a role id is not in ASSIGNABLE_ROLES, the raw id is shown instead of a
                    // title.
                    Text("${user.fullName}: ${ASSIGNABLE_ROLES[user.role] ?: user.role} → " +
                        "${ASSIGNABLE_ROLES[role] ?: role}. Изменятся разделы и права.")
                } else {
                    AppTextField(value = name, onValueChange = { name = it }, modifier = Modifier.testTag("edit_user_name"),
                        label = "ФИО", error = nameError)
                    // When role changes are not allowed, role stays equal to user.role, so the
                    // confirmation step can never open.
                    if (canChangeRole) {
                        Text("Роль", style = MaterialTheme.typography.titleSmall)
                        ASSIGNABLE_ROLES.forEach { (id, title) ->
                            AppFilterChip(label = title, selected = role == id,
                                onClick = { role = id }, modifier = Modifier.testTag("edit_user_role_$id"))
                        }
                    }
                }
                // A caller-supplied error is shown in both the form and the confirmation stage.
                if (error != null) Text(error, color = MaterialTheme.colorScheme.error)
            }
        },
        confirmButton = {
            if (confirmingRole) {
                // The trimmed name is sent here too, so a name edited before the role change is
                // saved in the same call.
                TextButton(onClick = { onSave(trimmed, role) }, enabled = !isSaving, modifier = Modifier.testTag("edit_user_confirm")) {
                    Text(if (isSaving) "Сохранение…" else "Изменить роль")
                }
            } else {
                // A role change goes through confirmation first, while a name-only change saves
                // immediately.
                TextButton(onClick = { if (role != user.role) confirmingRole = true else onSave(trimmed, role) },
                    enabled = changed && nameError == null && !isSaving, modifier = Modifier.testTag("edit_user_save")) {
                    Text(if (isSaving) "Сохранение…" else "Сохранить")
                }
            }
        },
        dismissButton = { TextButton(onClick = { if (confirmingRole) confirmingRole = false else onDismiss() }, enabled = !isSaving) {
            // "Back" leaves the confirmation stage and returns to the form with both drafts
            // intact.
            Text(if (confirmingRole) "Назад" else "Отмена")
        } },
    )
}
