/*
 * Drives the staff-users screen through one StateFlow of UsersUiState. That state holds the list,
 * the role filter, which dialog is open with its selectedUser, and the message and error texts the
 * screen shows. Each public action first updates that state, then launches a repository call in
 * viewModelScope and folds the ApiResult Success or Error back into the state. Three job handles
 * coordinate the coroutines: loadJob keeps only the newest list request, sessionsJob only the
 * newest sessions request, and actionJob is shared by user actions, some of which wait for it
 * while others cancel it. Many successful actions call load() again to re-read the list.
 */
package ru.priravex.app.ui.users

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.data.repository.UsersRepository
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.ui.users.dialogs.ASSIGNABLE_ROLES

/**
 * ViewModel экрана «Пользователи».
 *
 *  - загрузка/фильтр по роли;
 *  - создание (createUser) + необязательный аватар;
 *  - редактирование ФИО и роли, блокировка/разблокировка, сброс пароля;
 *  - загрузка/удаление аватара;
 *  - сессии сотрудника: просмотр, отзыв, «разлогинить отовсюду»;
 *  - защита от само-действий: свою роль не менять, себя не разлогинивать.
 */
@HiltViewModel
class UsersViewModel @Inject constructor(
    private val usersRepository: UsersRepository,
    tokenStorage: TokenStorage,
) : ViewModel() {

    /**
     * currentUserId is read from TokenStorage once, at construction. saveUser and logoutEverywhere
     * compare against it to refuse actions on the signed-in user.
     */
    private val _state = MutableStateFlow(UsersUiState(currentUserId = tokenStorage.getUserId()))
    val state: StateFlow<UsersUiState> = _state.asStateFlow()

    // Общая задача для действий над пользователем: одни действия ждут её
    // завершения (isActive), другие отменяют её через cancel().
    private var actionJob: Job? = null
    private var sessionsJob: Job? = null

    /**
     * Starts the first fetch as soon as the ViewModel exists, using the default filter from
     * UsersUiState.
     */
    init { load() }

    /**
     * The filter is written before load() because load reads _state.value.filter.role inside its
     * coroutine.
     */
    fun onFilterChange(filter: UsersFilter) {
        _state.update { it.copy(filter = filter) }
        load()
    }

    /**
     * The screen calls this after showing the message, so the same text is not shown twice.
     */
    fun clearMessage() = _state.update { it.copy(message = null) }

    /**
     * Cancelling the previous request means an older, slower response for another filter cannot
     * overwrite the newer list. Only error is cleared at the start, so the old users list stays
     * visible while loading.
     */
    fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val r = usersRepository.listUsers(role = _state.value.filter.role)) {
                is ApiResult.Success -> _state.update {
                    it.copy(isLoading = false, users = r.data)
                }
                is ApiResult.Error -> _state.update {
                    // On failure the users list is left unchanged.
                    it.copy(isLoading = false, error = r.message)
                }
            }
        }
    }

    private var loadJob: Job? = null

    // --- Диалог создания ---

    fun openCreate() = _state.update { it.copy(showCreateDialog = true) }
    fun closeCreate() = _state.update { it.copy(showCreateDialog = false) }

    // --- Диалоги для выбранного пользователя ---

    fun openResetPassword(user: UserDto) = _state.update {
        it.copy(showResetPasswordDialog = true, selectedUser = user)
    }

    fun closeResetPassword() = _state.update {
        it.copy(showResetPasswordDialog = false, selectedUser = null)
    }

    fun openBlockConfirm(user: UserDto) = _state.update {
        it.copy(showBlockConfirm = true, selectedUser = user)
    }

    fun closeBlockConfirm() = _state.update {
        it.copy(showBlockConfirm = false, selectedUser = null)
    }

    fun openAvatarDialog(user: UserDto) = _state.update {
        it.copy(showAvatarDialog = true, selectedUser = user)
    }

    fun closeAvatarDialog() = _state.update {
        it.copy(showAvatarDialog = false, selectedUser = null)
    }

    fun openEdit(user: UserDto) = _state.update {
        it.copy(showEditDialog = true, saveError = null, selectedUser = user)
    }

    fun closeEdit() {
        // Пока идёт сохранение — крестик игнорируется, попап закроется сам по завершении.
        if (actionJob?.isActive == true) return
        _state.update { it.copy(showEditDialog = false, saveError = null, selectedUser = null) }
    }

    /**
     * Сохранить изменения пользователя в одном вызове. Отправляем fullName/role
     * ТОЛЬКО если они реально изменились; если не изменилось ничего — запроса нет.
     *
     * Роль меняется, только если и новая, и текущая роль есть в ASSIGNABLE_ROLES
     * и пользователь — не сам текущий.
     */
    fun saveUser(fullName: String, role: String) {
        // Works on the user stored by openEdit; with no selection nothing is sent.
        val u = _state.value.selectedUser ?: return
        // не запускаем сохранение, пока идёт другое действие
        if (actionJob?.isActive == true) return
        // Holds the trimmed name, or null when that name is blank or equal to the current one;
        // null leaves the field out of the request. Example: "  Ivanov " against "Ivanov" gives
        // null.
        val nameChanged = fullName.trim().takeIf { it.isNotEmpty() && it != u.fullName }
        val roleChanged = role != u.role
            && role in ASSIGNABLE_ROLES
            && u.role in ASSIGNABLE_ROLES
            && u.id != _state.value.currentUserId
        // When there is nothing to send, the method returns without touching state, so showEdit
        // stays true. Example: editing only your own role gives roleChanged false and ends here.
        if (nameChanged == null && !roleChanged) return
        _state.update { it.copy(isSaving = true, saveError = null) }
        actionJob = viewModelScope.launch {
            // role.takeIf sends null when the role did not change, so the server receives only the
            // changed fields.
            when (val r = usersRepository.updateUser(u.id, fullName = nameChanged, role = role.takeIf { roleChanged })) {
                is ApiResult.Success -> _state.update { s ->
                    // обновляем строку в списке;
                    // если фильтр по роли перестал совпадать — убираем строку из списка.
                    val merged = s.users.mapNotNull { x ->
                        if (x.id != r.data.id) x
                        else r.data.takeIf { s.filter.role == null || it.role == s.filter.role }
                    }
                    // merged replaces only the row whose id matches the response. With filter role
                    // "A" and a response role "B", takeIf yields null and mapNotNull drops the
                    // row. A null filter keeps the updated row in place. The list is patched
                    // locally, with no reload.
                    s.copy(
                        users = merged,
                        isSaving = false,
                        showEditDialog = false,
                        message = "✅ Изменения сохранены",
                        selectedUser = null,
                    )
                }
                is ApiResult.Error -> _state.update {
                    // The edit dialog and selectedUser stay as they are, and saveError shows
                    // inside it, so the user can retry.
                    it.copy(isSaving = false, saveError = r.message)
                }
            }
        }
    }

    // --- «Разлогинить отовсюду» ---

    fun openLogoutConfirm(user: UserDto) = _state.update {
        it.copy(showLogoutConfirm = true, selectedUser = user)
    }

    fun closeLogoutConfirm() = _state.update {
        it.copy(showLogoutConfirm = false, selectedUser = null)
    }

    /**
     * closeLogoutConfirm runs first, so the dialog closes and selectedUser is cleared even when
     * one of the checks below returns without a request.
     */
    fun logoutEverywhere(userId: String) {
        closeLogoutConfirm()
        // себя разлогинить нельзя
        if (userId == _state.value.currentUserId) return
        // Unlike block, unblock and revokeSession, this waits instead of cancelling: while another
        // action runs, the call does nothing.
        if (actionJob?.isActive == true) return
        actionJob = viewModelScope.launch {
            when (val r = usersRepository.forceLogout(userId)) {
                is ApiResult.Success -> _state.update {
                    // The list is not reloaded, because forcing a logout changes no user fields
                    // shown in it.
                    it.copy(message = "✅ Все сессии сотрудника завершены")
                }
                is ApiResult.Error -> _state.update {
                    it.copy(message = r.message)
                }
            }
        }
    }

    // --- Сессии сотрудника ---

    fun openSessions(user: UserDto) {
        // Old sessions are cleared and loading is set before the fetch, so a previously viewed
        // user's sessions never appear under the new name.
        _state.update {
            it.copy(
                sessionsUserId = user.id,
                sessionsUserName = user.fullName,
                isLoadingSessions = true,
                sessions = emptyList(),
            )
        }
        loadSessions(user.id)
    }

    fun closeSessions() {
        // Cancelling first stops a late response from refilling sessions after the panel has been
        // reset.
        sessionsJob?.cancel()
        _state.update {
            it.copy(
                sessionsUserId = null,
                sessionsUserName = "",
                sessions = emptyList(),
                isLoadingSessions = false,
            )
        }
    }

    private fun loadSessions(userId: String) {
        // Each call replaces the previous fetch, so only the response for the latest userId is
        // applied.
        sessionsJob?.cancel()
        sessionsJob = viewModelScope.launch {
            when (val r = usersRepository.listSessions(userId)) {
                is ApiResult.Success -> _state.update {
                    it.copy(sessions = r.data, isLoadingSessions = false)
                }
                is ApiResult.Error -> _state.update {
                    // Failures go to the shared error field rather than a sessions-specific one.
                    it.copy(error = r.message, isLoadingSessions = false)
                }
            }
        }
    }

    fun revokeSession(userId: String, sessionId: String) {
        // Cancels whatever actionJob is running, including a save or logout, so the revoke always
        // starts.
        actionJob?.cancel()
        actionJob = viewModelScope.launch {
            when (val r = usersRepository.revokeUserSession(userId, sessionId)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(message = "✅ Сессия отозвана") }
                    // The re-read runs as a new sessionsJob, so closeSessions can cancel it like
                    // the first fetch.
                    loadSessions(userId) // перечитываем список сессий
                }
                is ApiResult.Error -> _state.update { it.copy(error = r.message, message = r.message) }
            }
        }
    }

    /**
     * Создание сотрудника + необязательная загрузка аватара сразу после создания.
     * Если аватар не загрузился — список всё равно обновится (создание уже прошло),
     * видно сообщение об ошибке.
     */
    fun createUser(
        login: String,
        password: String,
        fullName: String,
        role: String,
        avatarUri: Uri? = null,
    ) {
        // The only guard is against a running list load; actionJob is not checked, and this
        // coroutine is not stored in it.
        if (_state.value.isLoading) return
        viewModelScope.launch {
            // The avatar upload needs createdId from this response, so it can only follow a
            // successful creation.
            when (val r = usersRepository.createUser(login, password, fullName, role)) {
                is ApiResult.Success -> {
                    val createdId = r.data.id
                    if (avatarUri == null) {
                        _state.update {
                            it.copy(message = "✅ Пользователь создан", showCreateDialog = false)
                        }
                        // return@launch skips both the upload and the second load() below.
                        load()
                        return@launch
                    }
                    when (val up = usersRepository.uploadUserAvatar(createdId, avatarUri)) {
                        is ApiResult.Success -> _state.update {
                            it.copy(message = "✅ Пользователь создан, фото загружено", showCreateDialog = false)
                        }
                        is ApiResult.Error -> _state.update {
                            // Creation is not undone when the upload fails. Both branches close
                            // the dialog, and the list is reloaded once after either.
                            it.copy(message = "Пользователь создан, но фото не загрузилось: ${up.message}", showCreateDialog = false)
                        }
                    }
                    load()
                }
                is ApiResult.Error -> _state.update {
                    // The create dialog closes on failure too, and the text goes to both error and
                    // message.
                    it.copy(error = r.message, message = r.message, showCreateDialog = false)
                }
            }
        }
    }

    /**
     * Загрузка аватара сотруднику из диалога аватара; после успеха список перечитывается.
     */
    fun uploadAvatar(userId: String, uri: Uri) {
        viewModelScope.launch {
            when (val r = usersRepository.uploadUserAvatar(userId, uri)) {
                is ApiResult.Success -> _state.update {
                    // also runs load() after the state update, so the list is re-read to show the
                    // new photo.
                    it.copy(message = "✅ Фото обновлено", showAvatarDialog = false)
                }.also { load() }
                is ApiResult.Error -> _state.update {
                    // On failure the dialog closes and the list is not reloaded.
                    it.copy(error = r.message, showAvatarDialog = false)
                }
            }
        }
    }

    fun deleteAvatar(userId: String) {
        viewModelScope.launch {
            // Mirrors uploadAvatar: success closes the dialog and reloads, failure only closes it.
            when (val r = usersRepository.deleteUserAvatar(userId)) {
                is ApiResult.Success -> _state.update {
                    it.copy(message = "Фото удалено", showAvatarDialog = false)
                }.also { load() }
                is ApiResult.Error -> _state.update {
                    it.copy(error = r.message, showAvatarDialog = false)
                }
            }
        }
    }

    /**
     * Not tracked by actionJob, so it runs alongside other actions. Both outcomes close the dialog
     * and clear selectedUser; the list is not reloaded.
     */
    fun resetPassword(userId: String, newPassword: String) {
        viewModelScope.launch {
            when (val r = usersRepository.resetPassword(userId, newPassword)) {
                is ApiResult.Success -> _state.update {
                    it.copy(message = "✅ Пароль сброшен", showResetPasswordDialog = false, selectedUser = null)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(message = r.message, error = r.message, showResetPasswordDialog = false, selectedUser = null)
                }
            }
        }
    }

    /**
     * Блокировка пользователя; после успеха список перечитывается.
     */
    fun block(userId: String) {
        // Cancelling the pending action means only the newest block or unblock result is applied.
        actionJob?.cancel()
        actionJob = viewModelScope.launch {
            when (val r = usersRepository.blockUser(userId)) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        message = "🚫 Пользователь заблокирован",
                        showBlockConfirm = false,
                        selectedUser = null,
                    )
                }.also { load() }
                is ApiResult.Error -> _state.update {
                    // On failure the confirmation closes without a reload.
                    it.copy(error = r.message, message = r.message, showBlockConfirm = false, selectedUser = null)
                }
            }
        }
    }

    /**
     * No dialog flag or selection is changed here; only message, error and a reload on success.
     */
    fun unblock(userId: String) {
        actionJob?.cancel()
        actionJob = viewModelScope.launch {
            when (val r = usersRepository.unblockUser(userId)) {
                is ApiResult.Success -> _state.update { it.copy(message = "✅ Пользователь разблокирован") }.also { load() }
                is ApiResult.Error -> _state.update { it.copy(error = r.message, message = r.message) }
            }
        }
    }
}
