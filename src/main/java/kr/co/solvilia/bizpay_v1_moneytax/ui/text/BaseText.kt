/*
 * Draws Material 3 text whose font size comes from a BaseTextSize step and whose color is looked
 * up from a color resource id. Letter spacing is fixed at -0.1 sp, and the weight falls back to
 * Normal when null.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.text

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

@Composable
fun BaseText(
    text: String,
    size: BaseTextSize,
    fontWeight: FontWeight? = null,
    color: Int,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    onClick: (() -> Unit)? = null
) {
    // Each size step maps to a fixed sp value, so MEDIUM gives 14.sp and EXTRA_LARGE jumps to
    // 24.sp.
    val fontSize = when(size){
        BaseTextSize.SMALL -> 12.sp
        BaseTextSize.MEDIUM -> 14.sp
        BaseTextSize.LARGE -> 16.sp
        BaseTextSize.EXTRA_LARGE -> 24.sp
    }
    Text(
        text = text,
        // The text only becomes clickable when a click handler is given
        modifier = if (onClick != null) modifier.clickable { onClick() } else modifier,
        color = colorResource(color),
        fontSize = fontSize,
        fontWeight = fontWeight ?: FontWeight.Normal,
        letterSpacing = (-0.1).sp,
        textAlign = textAlign
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun BaseTextPreview(){
    BaseText(
        text = "이메일 아이디",
        size = BaseTextSize.MEDIUM,
        color = R.color.text_gray
    )
}
