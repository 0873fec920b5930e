/*
 * Composable that recolors both the status bar and the navigation bar of the hosting activity and
 * chooses, separately for each, whether its icons suit a light background. It returns early when
 * the context is not an Activity.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.bar

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

@Composable
fun SetSystemBarsColor(
    statusBarColor: Color,
    navigationBarColor: Color,
    lightStatusBars: Boolean = true,
    lightNavigationBars: Boolean = true
) {
    val context = LocalContext.current
    val activity = context as? Activity ?: return
    val window = activity.window
    // Runs after each successful recomposition, so the window follows the latest colors and flags.
    SideEffect {
        // Keeps app content laid out inside the system bars rather than drawn behind them.
        WindowCompat.setDecorFitsSystemWindows(window, true)

        // 상태바 설정
        window.statusBarColor = statusBarColor.toArgb()
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = lightStatusBars

        // 내비게이션 바 설정
        window.navigationBarColor = navigationBarColor.toArgb()
        // A separate controller over the same window and decor view sets the navigation bar icons,
        // independent of the status bar flag.
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).isAppearanceLightNavigationBars = lightNavigationBars
    }
}
