/*
 * Sets up the Compose navigation graph, after first asking for whichever of the SMS and
 * notification runtime permissions are not yet granted. The permission request does not block:
 * setContent runs at once, whatever the user answers. Navigation starts at Splash, which replaces
 * itself with Login. Login shows a guide screen until notification listener access is on, then
 * shows the login form. Home, Setting and UserInfo take no arguments, and Finance takes one
 * boolean argument.
 */
package kr.co.solvilia.bizpay_v1_moneytax

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation.Screen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.HomeScreen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.LoginScreen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.NotificationPermissionScreen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.SettingScreen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.SplashScreen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.isNotificationListenerEnabled
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting.FinanceScreen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting.UserInfoScreen

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 문자 수신/조회와 알림에 필요한 권한 요청
        val missing = arrayOf(
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.POST_NOTIFICATIONS
        ).filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        // Request code 0 only tags the result callback, and setContent below runs without waiting
        // for the user's answer.
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(this, missing.toTypedArray(), 0)

        setContent {
            val navController = rememberNavController()
            NavHost(navController = navController, startDestination = Screen.Splash.route) {
                composable(Screen.Splash.route) {
                    SplashScreen(onTimeOut = {
                        navController.navigate(Screen.Login.route) {
                            // popUpTo with inclusive removes Splash from the back stack, so
                            // pressing back on Login leaves the app instead of replaying the
                            // splash.
                            popUpTo(Screen.Splash.route) { inclusive = true }
                        }
                    })
                }
                composable(Screen.Login.route) {
                    // 알림 접근 권한이 켜질 때까지 안내 화면, 그 다음 로그인
                    val context = LocalContext.current
                    // The initial value is checked once, and rememberSaveable keeps it across
                    // configuration changes. After that, the flag turns true only through
                    // onGranted; nothing here ever sets it back to false.
                    var accessGranted by rememberSaveable { mutableStateOf(isNotificationListenerEnabled(context)) }
                    if (accessGranted) {
                        LoginScreen(navController)
                    } else {
                        // Setting the flag recomposes this destination, which swaps the guide
                        // screen for LoginScreen without a navigation step.
                        NotificationPermissionScreen(onGranted = { accessGranted = true })
                    }
                }
                composable(Screen.Home.route) { HomeScreen(navController) }
                // When the route omits "back" it defaults to true, and the elvis below also yields
                // true if the arguments bundle itself is null.
                composable(
                    Screen.Finance.route,
                    arguments = listOf(navArgument("back") {
                        type = NavType.BoolType
                        defaultValue = true
                    })
                ) { entry ->
                    FinanceScreen(navController, entry.arguments?.getBoolean("back") ?: true)
                }
                composable(Screen.Setting.route) { SettingScreen(navController) }
                composable(Screen.UserInfo.route) { UserInfoScreen(navController) }
            }
        }
    }
}
