/*
 * Outcome of a version check; when the server gives no answer, info is null and both flags are
 * false.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.model.VersionCheckDto

data class VersionCheckResult(
    val success: Boolean,
    val isUpdateRequired: Boolean,
    val isUpdateAvailable: Boolean,
    val info: VersionCheckDto?,
)
