/*
 * Lays content out against a fixed design width by deriving a scale factor from the device width,
 * capping the content column at maxWidth on wide screens and centering it. It then overrides the
 * density seen by the content so that dp and sp sizes shrink in proportion. Because the scale is
 * clamped to 0.7–1, content never draws larger than its nominal size.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.helper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ScaledScreen(
    designWidth: Float = 360f,
    maxScale: Float = 1f,
    maxWidth: Dp = 480.dp,
    content: @Composable BoxWithConstraintsScope.() -> Unit
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidthDp = configuration.screenWidthDp.toFloat()

    // 1. 기준 스케일 설정 (screenWidthDp / designWidth)
    val scale = (screenWidthDp / designWidth).coerceIn(0.7f, 1f)

    // 글꼴 스케일 (maxScale 반영)
    val finalScale = (scale * maxScale).coerceIn(0.7f, 1f)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .wrapContentWidth(Alignment.CenterHorizontally),
        contentAlignment = Alignment.TopStart
    ) {
        // 화면이 maxWidth보다 넓으면 maxWidth로 제한
        BoxWithConstraints(
            modifier = if (Dp(screenWidthDp) > maxWidth) Modifier.width(maxWidth) else Modifier.fillMaxWidth()
        ) {
            // The font scale becomes finalScale outright, so the user's system font scale from the
            // outer density is not applied inside the content.
            CompositionLocalProvider(
                LocalDensity provides Density(scale * density.density, finalScale)
            ) {
                content()
            }
        }
    }
}
