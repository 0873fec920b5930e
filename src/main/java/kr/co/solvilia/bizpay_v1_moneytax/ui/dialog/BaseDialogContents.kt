/*
 * Supplies a fixed dialog-opening button label as a RowScope lambda, ready to pass as Button
 * content.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object BaseDialogContents {
    internal val openDialogButtonLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "다이얼로그 열기")
    }
}
