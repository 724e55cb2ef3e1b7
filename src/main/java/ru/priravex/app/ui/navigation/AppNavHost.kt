/*
 * The app's top-level navigation: splash, then login or the signed-in main screen. The splash
 * decides by the stored session; login and logout replace the whole back stack
 * (SessionNavigation), so Back never crosses between the two sides. Registration is shown in
 * place of the login form and returns to it. Whenever the session ends without a new one (logout
 * elsewhere, or the token refresh giving up), SessionViewModel signals it and the login screen
 * opens.
 */
package ru.priravex.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ru.priravex.app.ui.auth.LoginScreen
import ru.priravex.app.ui.auth.RegisterScreen
import ru.priravex.app.ui.main.MainScreen
import ru.priravex.app.ui.splash.SplashScreen

@Composable
fun AppNavHost(
    navController: NavHostController = rememberNavController(),
    sessionViewModel: SessionViewModel = hiltViewModel(),
) {
    LaunchedEffect(navController) {
        sessionViewModel.signedOut.collect { navController.openLoginAfterLogout() }
    }
    NavHost(navController = navController, startDestination = Routes.SPLASH) {
        composable(Routes.SPLASH) {
            SplashScreen(
                onGoToLogin = { navController.openLoginAfterLogout() },
                onGoToMain = { navController.openMainAfterLogin() },
            )
        }
        composable(Routes.LOGIN) {
            var registering by rememberSaveable { mutableStateOf(false) }
            if (registering) {
                RegisterScreen(onBackToLogin = { registering = false })
            } else {
                LoginScreen(
                    onLoggedIn = { navController.openMainAfterLogin() },
                    onRegister = { registering = true },
                )
            }
        }
        composable(Routes.MAIN) {
            MainScreen(onLoggedOut = { navController.openLoginAfterLogout() })
        }
    }
}
