package kr.co.solvilia.bizpay_v1_moneytax.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object `ComposableSingletons$BaseDialogKt` {
    /**
     * The RowScope receiver lets this fill a Button content slot directly.
     */
    internal val `lambda$1044082869`: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "다이얼로그 열기")
    }
}
