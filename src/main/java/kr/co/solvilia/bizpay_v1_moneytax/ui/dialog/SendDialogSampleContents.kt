/*
 * Builds a sample send dialog out of Compose lambdas held in one object. sampleDialog wraps
 * sampleDialogBody in AnimatedVisibility. The body shows a heading, then three workplace rows
 * through SendDialogItem, then a row of hold and send buttons. The buttons' content comes from
 * holdButtonLabel and sendButtonLabel, which are fields of the same object. Because each piece is
 * a lambda value, a caller can reuse the whole dialog or any single label without building the
 * others.
 */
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

object SendDialogSampleContents {
    /**
     * The receiver is AnimatedVisibilityScope, so sampleDialog can pass this lambda straight to
     * AnimatedVisibility's content parameter. The heading and rows stack from the top,
     * left-aligned, across the full width.
     */
    internal val sampleDialogBody: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
        Column(modifier = Modifier.fillMaxWidth(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            BaseText("전송 사업장을 선택해주세요", BaseTextSize.MEDIUM, FontWeight.Bold, R.color.white)
            // The three rows repeat the same three sample strings, so they render identically.
            SendDialogItem("샘플상사", "111-111-11111", "대표")
            SendDialogItem("샘플상사", "111-111-11111", "대표")
            SendDialogItem("샘플상사", "111-111-11111", "대표")
            Spacer(modifier = Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // weight(1f) on both buttons splits the row's remaining width evenly. For example,
                // a 320dp row minus the 10dp spacer gives each button 155dp. Only the hold button
                // has a border. Its label uses the same basic_button_bg colour, so the outline and
                // the text match. holdButtonLabel is declared further down; it is read only when
                // this body composes, after the object has finished initialising.
                Button(onClick = { }, modifier = Modifier.weight(1.0f).height(55.dp), shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.base_textfield_bg), contentColor = Color.Black),
                    border = BorderStroke(1.dp, colorResource(id = R.color.basic_button_bg)), content = holdButtonLabel)
                Spacer(modifier = Modifier.width(10.dp))
                // The send button is filled with basic_button_bg and has no border, which reverses
                // the hold button's colours.
                Button(onClick = { }, modifier = Modifier.weight(1.0f).height(55.dp), shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.basic_button_bg), contentColor = Color.White),
                    content = sendButtonLabel)
            }
        }
    }
    internal val sampleDialog: @Composable () -> Unit = @Composable {
        // Enter and exit both pair a fade with scaling at 0.8. The dialog grows from 80% to full
        // size as it appears and shrinks back to 80% as it leaves.
        AnimatedVisibility(
            visible = true,
            enter = fadeIn() + scaleIn(initialScale = 0.8f),
            exit = fadeOut() + scaleOut(targetScale = 0.8f),
            content = sampleDialogBody
        )
    }
    /**
     * This has the same text as the BaseDialogContents label but is declared separately, so this
     * object carries its own opener label.
     */
    internal val openDialogButtonLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "다이얼로그 열기")
    }
    /**
     * The blank between the letters is part of the text. The label uses basic_button_bg so it
     * matches the hold button's border colour.
     */
    internal val holdButtonLabel: @Composable RowScope.() -> Unit = @Composable {
        BaseText("보 류", BaseTextSize.MEDIUM, FontWeight.Bold, R.color.basic_button_bg)
    }
    /**
     * White text stays readable on the send button's basic_button_bg fill.
     */
    internal val sendButtonLabel: @Composable RowScope.() -> Unit = @Composable {
        BaseText("전 송", BaseTextSize.MEDIUM, FontWeight.Bold, R.color.white)
    }
}
