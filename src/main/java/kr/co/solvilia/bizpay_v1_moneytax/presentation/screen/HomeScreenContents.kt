/*
 * Provides row-scoped composable lambdas used as the inner content of home screen buttons: a
 * filter label with an icon, and send, hold and delete labels. Each is stored as a value rather
 * than declared as a function, so callers can pass it directly into any slot that expects RowScope
 * content. None of them holds state. Their text is fixed and their colors and images come from
 * resources.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * Shows a placeholder-colored label, a 20 dp gap, then the filter icon. Using fillMaxHeight and
 * then wrapContentHeight lets the text take the row's full height while staying vertically
 * centered inside it.
 */
internal val homeFilterButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        Text(text = "전체", modifier = Modifier.fillMaxHeight().wrapContentWidth(Alignment.CenterHorizontally).wrapContentHeight(),
                    color = colorResource(id = R.color.base_textfield_placeholder),fontSize = 10.sp,)

        Spacer(Modifier.width(20.dp))
        Image(
            painter = painterResource(id = R.drawable.filter_icon),
            contentDescription = "검색 아이콘",
            modifier = Modifier.padding(end = 5.dp, )
        )
    }

internal val homeSendButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        BaseText(text = "전 송", size = BaseTextSize.MEDIUM, fontWeight = FontWeight.Bold, color = R.color.white)
    }

/**
 * Unlike the send and delete labels, this label uses the basic button background color instead of
 * white.
 */
internal val homeHoldButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        BaseText(text = "보 류", size = BaseTextSize.MEDIUM, fontWeight = FontWeight.Bold, color = R.color.basic_button_bg)
    }

internal val homeDeleteButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        BaseText(text = "삭 제", size = BaseTextSize.MEDIUM, fontWeight = FontWeight.Bold, color = R.color.white)
    }
