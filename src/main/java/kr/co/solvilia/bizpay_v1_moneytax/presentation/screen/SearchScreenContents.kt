/*
 * Supplies composable content for the search screen: cancel and send button labels, plus a bank
 * notice for a lazy list. The notice is scoped to LazyItemScope so it can be passed as a list
 * item's content.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * The cancel label uses the basic button background color for its text, while the send label uses
 * white.
 */
internal val searchCancelButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        BaseText(text = "취 소",
            size = BaseTextSize.MEDIUM, fontWeight = FontWeight.Bold, color = R.color.basic_button_bg)
    }

internal val searchBankNoticeItem: @Composable LazyItemScope.() -> Unit =
    @Composable {
        // Two lines joined by an explicit newline, centered across the full width, 10 dp below the
        // previous content.
        BaseText(text = "토스뱅크 및 케이뱅크는 은행의 서비스 미지원으로 인해\n" +
                "장부입력 서비스 제공이 불가합니다.",
            size = BaseTextSize.SMALL, color = R.color.danger_button_bg, modifier = Modifier.fillMaxWidth().padding(top = 10.dp), textAlign = TextAlign.Center)
        // Adds 80 dp of empty space below the notice within the same list item.
        Spacer(modifier = Modifier.height(80.dp))
    }

internal val searchSendButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        BaseText(text = "전 송",
            size = BaseTextSize.MEDIUM, fontWeight = FontWeight.Bold, color = R.color.white)
    }
