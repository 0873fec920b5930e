package kr.co.solvilia.bizpay_v1_moneytax.ui.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

object `ComposableSingletons$SendDialogSampleKt` {
    /**
     * Body of the dialog, shown through the AnimatedVisibility below. The three business rows
     * repeat identical values.
     */
    internal val `lambda$1016499931`: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
        Column(modifier = Modifier.fillMaxWidth(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            BaseText("전송 사업장을 선택해주세요", BaseTextSize.MEDIUM, FontWeight.Bold, R.color.white)
            SendDialogItem("샘플상사", "111-111-11111", "대표")
            SendDialogItem("샘플상사", "111-111-11111", "대표")
            SendDialogItem("샘플상사", "111-111-11111", "대표")
            Spacer(modifier = Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                val holdOnClick = { }
                // weight(1f) on both buttons splits the row's remaining width evenly. For example,
                // a 320dp row minus the 10dp spacer gives each button 155dp.
                val holdModifier = Modifier.weight(1.0f).height(55.dp)
                val holdShape = RoundedCornerShape(10.dp)
                val holdColors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.base_textfield_bg), contentColor = Color.Black)
                // Only the hold button has a border. Its label uses the same basic_button_bg
                // colour, so the outline and the text match.
                val holdBorder = BorderStroke(1.dp, colorResource(id = R.color.basic_button_bg))
                // This refers to a property declared further down. It is read only when this body
                // composes, after the object has finished initialising, so the value is already
                // set here.
                val holdContent = `lambda$-1759388123`
                Button(onClick = holdOnClick, modifier = holdModifier, shape = holdShape, colors = holdColors, border = holdBorder, content = holdContent)
                Spacer(modifier = Modifier.width(10.dp))
                val sendOnClick = { }
                val sendModifier = Modifier.weight(1.0f).height(55.dp)
                val sendShape = RoundedCornerShape(10.dp)
                val sendColors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.basic_button_bg), contentColor = Color.White)
                val sendContent = `lambda$959208540`
                Button(onClick = sendOnClick, modifier = sendModifier, shape = sendShape, colors = sendColors, content = sendContent)
            }
        }
    }
    internal val `lambda$-1015686141`: @Composable () -> Unit = @Composable {
        // The content fades in while growing from 80% to full size, and exits by the reverse.
        AnimatedVisibility(
            visible = true,
            enter = fadeIn() + scaleIn(initialScale = 0.8f),
            exit = fadeOut() + scaleOut(targetScale = 0.8f),
            content = `lambda$1016499931`
        )
    }
    internal val `lambda$-341811833`: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "다이얼로그 열기")
    }
    internal val `lambda$-1759388123`: @Composable RowScope.() -> Unit = @Composable {
        BaseText("보 류", BaseTextSize.MEDIUM, FontWeight.Bold, R.color.basic_button_bg)
    }
    internal val `lambda$959208540`: @Composable RowScope.() -> Unit = @Composable {
        BaseText("전 송", BaseTextSize.MEDIUM, FontWeight.Bold, R.color.white)
    }
}
