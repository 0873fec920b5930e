/*
 * Composable that recolors the hosting activity's status bar and sets whether its icons are drawn
 * for a light background; it does nothing when the context is not an Activity.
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
fun SetStatusBarColor(
    color: Color,
    lightStatusBars: Boolean = true
) {
    val activity = LocalContext.current as? Activity ?: return
    val window = activity.window

    // SideEffect reapplies these window settings after every successful recomposition.
    SideEffect {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = color.toArgb()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = lightStatusBars
    }
}
