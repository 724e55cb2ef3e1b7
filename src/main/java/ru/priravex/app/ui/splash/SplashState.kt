package ru.priravex.app.ui.splash

sealed interface SplashState {
    data object Loading : SplashState
    data class UpdateAvailable(val version: String, val url: String, val notes: String?, val sha256: String?) : SplashState
    /**
     * The fields of UpdateAvailable, a separate type so `when` can tell them apart.
     */
    data class UpdateRequired(val version: String, val url: String, val notes: String?, val sha256: String?) : SplashState
    data object GoToMain : SplashState
    data object GoToLogin : SplashState
}
