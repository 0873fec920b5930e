/*
 * Shows a blocking progress overlay. When isShow is false nothing composes at all; otherwise a
 * full-size translucent black box centres a spinner in the main colour.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import kr.co.solvilia.bizpay_v1_moneytax.R

/**
 * While isShow is true, a dimmed layer with a spinner covers the screen and takes its touches.
 */
@Composable
fun LoadingUI(isShow: Boolean) {
    if (!isShow) return
    // The empty clickable with no indication consumes taps, so controls underneath cannot be
    // pressed while loading and no ripple shows. The remembered interaction source survives
    // recomposition.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = colorResource(R.color.main))
    }
}
