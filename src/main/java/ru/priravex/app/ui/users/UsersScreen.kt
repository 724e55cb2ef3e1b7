/*
 * Builds the user administration screen from the state of UsersViewModel, collected with
 * collectAsStateWithLifecycle. Each user action calls a model method. Each dialog appears only
 * while the model sets its flag, and most dialogs also need state.selectedUser to be non-null. The
 * layout depends on screen width. At 840dp or more it shows a side filter panel and a two-column
 * grid; narrower screens get a scrolling chip row and a single list. A picked photo is uploaded
 * for whichever user is selected when the picker returns. Data is reloaded on every resume, and
 * each message is shown once as a toast.
 */
package ru.priravex.app.ui.users

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.*
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppFilterChip
import ru.priravex.app.ui.components.ConfirmDialog
import ru.priravex.app.ui.components.UserAvatar
import ru.priravex.app.ui.theme.success
import ru.priravex.app.ui.users.dialogs.ASSIGNABLE_ROLES
import ru.priravex.app.ui.users.dialogs.CreateUserDialog
import ru.priravex.app.ui.users.dialogs.EditUserDialog
import ru.priravex.app.ui.users.dialogs.ResetPasswordDialog
import ru.priravex.app.ui.users.dialogs.UserSessionsDialog

/**
 * Hosts the layout and every dialog; dialogs are drawn after the Scaffold, so they stack above it
 * when their flags are set.
 */
@Composable
fun UsersScreen(model: UsersViewModel = hiltViewModel()) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Remembered per screen width, so rotation or resizing recomputes it; for example 600dp gives
    // the narrow layout and 900dp gives the wide one.
    val isWide = remember(configuration.screenWidthDp) { configuration.screenWidthDp >= 840 }
    // Remembers the enum's entries list once, so both filter layouts iterate the same list on
    // every recomposition.
    val filters = remember { UsersFilter.entries }

    // A null uri means the picker was cancelled, and nothing is uploaded. The target user is read
    // from the current state when the result arrives, so if the selection was cleared by then, no
    // upload happens.
    val pickImageLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { uri ->
        if (uri != null) {
            state.selectedUser?.let { model.uploadAvatar(it.id, uri) }
        }
    }

    // Runs on every ON_RESUME, which covers the first display and returns from other activities
    // such as the photo picker, so the list is refreshed each time.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        model.load()
    }

    // Keyed on the message text. Clearing the message after the toast resets the key to null, so
    // an identical message later changes the key again and is shown again.
    LaunchedEffect(state.message) {
        state.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            model.clearMessage()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Пользователи") },
                actions = {
                    // На широком экране кнопка добавления находится в боковой панели
                    if (!isWide) {
                        // Only the narrow layout shows this; the wide layout has its own add
                        // button in the side panel.
                        IconButton(onClick = { model.openCreate() }) {
                            androidx.compose.material3.Icon(Icons.Default.Add, contentDescription = "Добавить")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        if (isWide) {
            // In the wide layout the fixed 280dp filter panel sits beside the list, which takes
            // the remaining width.
            Row(modifier = Modifier.padding(padding).fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .width(280.dp)
                        .fillMaxHeight()
                        .padding(16.dp)
                        .testTag("users_side_panel"),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        "Фильтры",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Each chip is wrapped in a Box carrying a test tag built from the enum name,
                    // so tests can find a specific filter.
                    filters.forEach { filter ->
                        Box(modifier = Modifier.testTag("users_filter_${filter.name}")) {
                            AppFilterChip(
                                label = filter.label,
                                selected = state.filter == filter,
                                modifier = Modifier.fillMaxWidth(),
                                onClick = { model.onFilterChange(filter) },
                            )
                        }
                    }
                    // The weighted spacer absorbs the leftover panel height, which pushes the add
                    // button to the bottom of the column.
                    Spacer(Modifier.weight(1f))
                    Box(modifier = Modifier.testTag("users_side_panel_add")) {
                        AppButton(
                            text = "Добавить пользователя",
                            onClick = { model.openCreate() },
                            variant = AppButtonVariant.Outlined,
                            leadingIcon = Icons.Default.Add,
                        )
                    }
                }
                Box(modifier = Modifier.fillMaxSize()) {
                    UsersList(state = state, isWide = true, model = model)
                }
            }
        } else {
            Column(modifier = Modifier.padding(padding).fillMaxSize()) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // On narrow screens the filters scroll horizontally instead of wrapping.
                    items(filters) { filter ->
                        AppFilterChip(
                            label = filter.label,
                            selected = state.filter == filter,
                            onClick = { model.onFilterChange(filter) },
                        )
                    }
                }
                UsersList(state = state, isWide = false, model = model)
            }
        }
    }

    // The create dialog depends only on its flag, since it does not act on an existing user.
    if (state.showCreateDialog) {
        CreateUserDialog(
            onDismiss = model::closeCreate,
            onCreate = { login, password, fullName, role, avatarUri ->
                model.createUser(login, password, fullName, role, avatarUri)
            },
        )
    }

    // Copying selectedUser into a local lets the null check smart-cast it, and the confirm lambda
    // keeps using that same user's id.
    val resetTarget = state.selectedUser
    if (state.showResetPasswordDialog && resetTarget != null) {
        ResetPasswordDialog(
            userName = resetTarget.fullName,
            onDismiss = model::closeResetPassword,
            onConfirm = { password -> model.resetPassword(resetTarget.id, password) },
        )
    }

    val blockTarget = state.selectedUser
    if (state.showBlockConfirm && blockTarget != null) {
        BlockConfirmDialog(
            userName = blockTarget.fullName,
            onDismiss = model::closeBlockConfirm,
            onConfirm = { model.block(blockTarget.id) },
        )
    }

    val editTarget = state.selectedUser
    // Role editing is disabled for the signed-in user's own record and for users whose current
    // role is not in ASSIGNABLE_ROLES. For example, with currentUserId equal to editTarget.id,
    // canEditRole is false whatever the role.
    if (state.showEditDialog && editTarget != null) {
        EditUserDialog(
            user = editTarget,
            canChangeRole = editTarget.id != state.currentUserId && editTarget.role in ASSIGNABLE_ROLES,
            isSaving = state.isSaving,
            error = state.saveError,
            onDismiss = model::closeEdit,
            onSave = model::saveUser,
        )
    }

    val logoutTarget = state.selectedUser
    if (state.showLogoutConfirm && logoutTarget != null) {
        // Confirming ends every session of the user through logoutEverywhere; dismissing only
        // closes the dialog via closeLogoutConfirm.
        ConfirmDialog(
            title = "Завершить все сессии?",
            text = "${logoutTarget.fullName} выйдет из приложения и веб-версии на всех устройствах. Неотправленные действия на этих устройствах останутся в очереди до повторного входа.",
            confirmText = "Завершить",
            onConfirm = { model.logoutEverywhere(logoutTarget.id) },
            onDismiss = model::closeLogoutConfirm,
        )
    }

    // Unlike the other dialogs, this one is driven by sessionsUserId rather than selectedUser, so
    // revoking always targets the user whose sessions were opened.
    val sessionsUserId = state.sessionsUserId
    if (sessionsUserId != null) {
        UserSessionsDialog(
            userName = state.sessionsUserName,
            sessions = state.sessions,
            isLoading = state.isLoadingSessions,
            onDismiss = model::closeSessions,
            onRevoke = { session -> model.revokeSession(sessionsUserId, session.id) },
        )
    }

    val avatarTarget = state.selectedUser
    // The sheet only launches the image-only photo picker; the upload itself happens in the
    // launcher callback above, keyed on the selected user.
    if (state.showAvatarDialog && avatarTarget != null) {
        AvatarSheet(
            userName = avatarTarget.fullName,
            hasAvatar = avatarTarget.avatarUrl != null,
            onDismiss = model::closeAvatarDialog,
            onPickFromGallery = {
                pickImageLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                )
            },
            onDelete = { model.deleteAvatar(avatarTarget.id) },
        )
    }
}

/**
 * Chooses between a spinner, an error, an empty message, a grid or a list, all inside a
 * pull-to-refresh container that calls model.load.
 */
@Composable
private fun UsersList(
    state: UsersUiState,
    isWide: Boolean,
    model: UsersViewModel,
) {
    val pullToRefreshState = rememberPullToRefreshState()
    val listContentPadding = remember { PaddingValues(12.dp) }
    val gridContentPadding = remember { PaddingValues(12.dp) }
    // Remembering the function reference per model instance avoids handing PullToRefreshBox a new
    // lambda on each recomposition.
    val onRefresh = remember(model) { model::load }

    // The pull indicator spins only when users are already shown. On a first load with no users,
    // isLoading is true but users is empty, so this is false and the centered spinner below
    // appears instead.
    PullToRefreshBox(
        isRefreshing = state.isLoading && state.users.isNotEmpty(),
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize().testTag("users_list"),
        state = pullToRefreshState,
    ) {
        // The branches are checked in order. An error with users already loaded falls through to
        // the grid or list, so the existing data stays on screen and the error text is not drawn.
        when {
            state.isLoading && state.users.isEmpty() -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).testTag("users_loading"),
                    color = MaterialTheme.colorScheme.primary,
                )
            }

            state.error != null && state.users.isEmpty() -> {
                Text(
                    text = state.error,
                    modifier = Modifier.align(Alignment.Center).padding(24.dp).testTag("users_error"),
                    color = MaterialTheme.colorScheme.error,
                )
            }

            state.users.isEmpty() -> {
                Text(
                    text = "Пользователей нет",
                    modifier = Modifier.align(Alignment.Center).testTag("users_empty"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            isWide -> {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = gridContentPadding,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Both layouts wire identical callbacks. Blocking goes through a confirmation
                    // dialog, while unblocking calls the model directly.
                    items(state.users) { user ->
                        UserCard(
                            dto = user,
                            onBlock = { model.openBlockConfirm(user) },
                            onUnblock = { model.unblock(user.id) },
                            onResetPassword = { model.openResetPassword(user) },
                            onSessions = { model.openSessions(user) },
                            onChangeAvatar = { model.openAvatarDialog(user) },
                            onEdit = { model.openEdit(user) },
                            onLogoutAll = { model.openLogoutConfirm(user) },
                        )
                    }
                }
            }

            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = listContentPadding,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(state.users) { user ->
                        UserCard(
                            dto = user,
                            onBlock = { model.openBlockConfirm(user) },
                            onUnblock = { model.unblock(user.id) },
                            onResetPassword = { model.openResetPassword(user) },
                            onSessions = { model.openSessions(user) },
                            onChangeAvatar = { model.openAvatarDialog(user) },
                            onEdit = { model.openEdit(user) },
                            onLogoutAll = { model.openLogoutConfirm(user) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows one user, with an accent and status line coloured by isActive. Superadmins get a label
 * instead of action buttons.
 */
@Composable
internal fun UserCard(
    dto: UserDto,
    onBlock: () -> Unit,
    onUnblock: () -> Unit,
    onResetPassword: () -> Unit,
    onSessions: () -> Unit,
    onChangeAvatar: () -> Unit,
    onEdit: (() -> Unit)? = null,
    onLogoutAll: (() -> Unit)? = null,
) {
    val statusColor = if (dto.isActive) success else MaterialTheme.colorScheme.error

    AppCard(
        modifier = Modifier.testTag("users_card_${dto.id}"),
        stripeColor = statusColor,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Tapping the avatar opens the same photo sheet as the "Фото" button.
            UserAvatar(
                url = dto.avatarUrl,
                name = dto.fullName,
                size = 44.dp,
                onClick = onChangeAvatar,
            )
            Spacer(Modifier.size(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = dto.fullName,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // Shows the login prefixed with @ and the role mapped through roleLabel.
                Text(
                    text = "@${dto.login} • ${dto.roleLabel()}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = if (dto.isActive) "✅ Активен" else "🚫 Заблокирован",
                    style = MaterialTheme.typography.bodySmall,
                    color = statusColor,
                )
            }
        }

        // Суперадмину действия не показываются; у остальных кнопки действий
        // переносятся по строкам.
        if (dto.isSuperadmin) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = "👑 Администратор",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
            )
        } else {
            Spacer(Modifier.height(8.dp))
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // A card built without these actions (or, for logout, for the signed-in user)
                // leaves their buttons out.
                onLogoutAll?.let { SmallTextButton("Выйти везде", it) }
                onEdit?.let { SmallTextButton("Редактировать", it) }
                // Only one of the block and unblock actions is offered, chosen by the user's
                // current active state.
                if (dto.isActive) {
                    SmallTextButton("Заблокировать", onBlock)
                } else {
                    SmallTextButton("Разблокировать", onUnblock)
                }
                SmallTextButton("Сбросить пароль", onResetPassword)
                SmallTextButton("Сессии", onSessions)
                SmallTextButton("Фото", onChangeAvatar)
            }
        }
    }
}

/**
 * Compact text-style button used for card actions; fullWidth is false, so FlowRow can fit several
 * on one line and wrap the rest.
 */
@Composable
internal fun SmallTextButton(text: String, onClick: () -> Unit) {
    AppButton(
        text = text,
        onClick = onClick,
        variant = AppButtonVariant.Text,
        fullWidth = false,
        minHeight = 32.dp,
    )
}

/**
 * Known role codes map to display names; any other code is shown as is, so an unlisted role such
 * as "viewer" appears as "viewer".
 */
private fun UserDto.roleLabel(): String = when (role) {
    "master" -> "Мастер"
    "admin" -> "Администратор"
    "manager" -> "Руководитель"
    else -> role
}

/**
 * Нижний лист действий с фото пользователя.
 */
@Composable
private fun AvatarSheet(
    userName: String,
    hasAvatar: Boolean,
    onDismiss: () -> Unit,
    onPickFromGallery: () -> Unit,
    onDelete: () -> Unit,
) {
    // Swiping or tapping outside calls onDismiss. Choosing an action does not close the sheet by
    // itself here, so the sheet stays visible until the model clears showAvatarDialog.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = "Фото: $userName",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(vertical = 8.dp),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onPickFromGallery)
                    .padding(vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                androidx.compose.material3.Icon(
                    Icons.Default.PhotoCamera,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurface,
                )
                Text(
                    text = "Выбрать из галереи",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            // The delete row appears only when the user has an avatar URL, so there is never a
            // delete action for a user without a photo.
            if (hasAvatar) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onDelete)
                        .padding(vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    androidx.compose.material3.Icon(
                        Icons.Default.Delete,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error,
                    )
                    Text(
                        text = "Удалить фото",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
}

/**
 * Confirmation before blocking; both the cancel button and an outside tap call onDismiss, and only
 * the danger button calls onConfirm.
 */
@Composable
private fun BlockConfirmDialog(
    userName: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            AppButton(
                text = "Заблокировать",
                onClick = onConfirm,
                variant = AppButtonVariant.Danger,
                fullWidth = false,
                minHeight = 40.dp,
            )
        },
        dismissButton = {
            AppButton(
                text = "Отмена",
                onClick = onDismiss,
                variant = AppButtonVariant.Text,
                fullWidth = false,
                minHeight = 40.dp,
            )
        },
        title = { Text("Заблокировать пользователя?") },
        text = { Text("Пользователь $userName не сможет войти в систему.") },
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        textContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
