/*
 * Private checks decide whether a login response and its user are fully populated.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.model.LoginResponse
import ru.priravex.app.data.model.UserDto

private fun LoginResponse.isComplete(): Boolean =
	user?.isComplete() == true && !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank() && !accessExpiresAt.isNullOrBlank()

/**
 * Only id and role must be non-blank; login, fullName and createdAt need only be non-null, so
 * empty strings pass.
 */
private fun UserDto.isComplete(): Boolean =
	!id.isNullOrBlank() && !role.isNullOrBlank() && login != null && fullName != null && createdAt != null
