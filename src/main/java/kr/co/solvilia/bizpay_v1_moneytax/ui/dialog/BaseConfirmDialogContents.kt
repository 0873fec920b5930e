/*
 * Supplies fixed Compose button labels as reusable lambdas, one for opening a dialog and one for
 * confirming.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object BaseConfirmDialogContents {
    internal val openDialogButtonLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "다이얼로그 열기")
    }
    /**
     * The receiver is RowScope, so this lambda fits a Button's content slot directly.
     */
    internal val confirmButtonLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "확인")
    }
}
