/*
 * Gathers constant string identifiers for the profile screen, all prefixed "profile_", covering
 * loading, header details, upload progress, the avatar sheet and its two options, statistics, and
 * the settings and logout cards.
 */
package ru.priravex.app.ui.profile

internal object ProfileTags {
    const val LOADING = "profile_loading"
    const val TITLE = "profile_title"
    const val AVATAR = "profile_avatar"
    const val FULL_NAME = "profile_full_name"
    const val ROLE = "profile_role"
    const val LOGIN = "profile_login"
    const val UPLOADING = "profile_uploading"
    const val AVATAR_SHEET = "profile_avatar_sheet"
    const val SHEET_PICK_IMAGE = "profile_sheet_pick_image"
    const val SHEET_DELETE_IMAGE = "profile_sheet_delete_image"
    const val STATS_TITLE = "profile_stats_title"
    /**
     * The three statistic identifiers share the "profile_stat_" prefix.
     */
    const val STAT_EARNED = "profile_stat_earned"
    const val STAT_COMPLETED = "profile_stat_completed"
    const val STAT_IN_PROGRESS = "profile_stat_in_progress"
    const val SETTINGS_CARD = "profile_settings_card"
    const val LOGOUT_CARD = "profile_logout_card"
}
