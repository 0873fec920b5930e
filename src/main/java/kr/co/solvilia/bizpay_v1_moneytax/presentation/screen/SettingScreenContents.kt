/*
 * Provides plain text content for the settings screen: a cancel label for a row-scoped button slot
 * and an unscoped push interval title.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val settingCancelButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        Text("취소")
    }

internal val settingPushIntervalTitle: @Composable () -> Unit =
    @Composable {
        Text("푸시 수신 주기 선택")
    }
