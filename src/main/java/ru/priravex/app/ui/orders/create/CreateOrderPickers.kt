/*
 * The post and master pickers of the create form: a button showing the current choice that opens
 * a menu with a "none" entry first and then one entry per item. Picking reports the choice (null
 * for none) through onSelect and closes the menu.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.data.model.PostDto
import ru.priravex.app.data.model.UserDto

/**
 * The menu-open flag is local to each picker call, so the post and master menus open and close
 * independently.
 */
@Composable
internal fun PostPicker(posts: List<PostDto>, selected: PostDto?, onSelect: (PostDto?) -> Unit) {
    // This uses remember, not rememberSaveable, so an open menu comes back closed after a
    // configuration change.
    val expanded = remember { mutableStateOf(false) }
    Box {
        // The button text is the selected post's name, or "не выбран" while selected is null.
        OutlinedButton(
            onClick = { expanded.value = true },
            modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.POST_PICKER),
        ) { Text("Пост: " + (selected?.name ?: "не выбран")) }
        // Tapping outside the menu or pressing Back only clears the flag. onSelect is not called,
        // so the current selection stays as it was.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // This entry is listed first even when posts is empty. A chosen post can therefore
            // always be cleared from the menu.
            DropdownMenuItem(
                text = { Text("Без поста") },
                onClick = PostPickerNoneSelect(onSelect, expanded),
                modifier = Modifier.testTag(CreateOrderTags.POST_NONE_OPTION),
            )
            // There is one entry per post, in list order. Each entry's test tag is
            // POST_OPTION_PREFIX plus that post's id.
            posts.forEach { post ->
                DropdownMenuItem(
                    text = { Text(post.name) },
                    onClick = PostPickerItemSelect(onSelect, post, expanded),
                    modifier = Modifier.testTag(CreateOrderTags.POST_OPTION_PREFIX + post.id),
                )
            }
        }
    }
}

/**
 * Same layout as PostPicker, but over masters. Each entry shows fullName, and the button reads "не
 * назначен" when nothing is chosen.
 */
@Composable
internal fun MasterPicker(masters: List<UserDto>, selected: UserDto?, onSelect: (UserDto?) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        OutlinedButton(
            onClick = { expanded.value = true },
            modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.MASTER_PICKER),
        ) { Text("Мастер: " + (selected?.fullName ?: "не назначен")) }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // The "Не назначать" entry is listed first even when masters is empty. Its handler is
            // given onSelect and the expanded state.
            DropdownMenuItem(
                text = { Text("Не назначать") },
                onClick = ClearMasterSelection(onSelect, expanded),
                modifier = Modifier.testTag(CreateOrderTags.MASTER_NONE_OPTION),
            )
            // One entry per master, in list order. Each test tag ends with the master's id.
            masters.forEach { master ->
                DropdownMenuItem(
                    text = { Text(master.fullName) },
                    onClick = SelectMasterAction(onSelect, master, expanded),
                    modifier = Modifier.testTag(CreateOrderTags.MASTER_OPTION_PREFIX + master.id),
                )
            }
        }
    }
}
