/*
 * Draws a confirm dialog in Compose: a card with a warning icon, a bold title and a message, and
 * directly below it a row of two equal-width buttons. Each button has its own interaction source,
 * and its pressed state picks one of two resource colours for that button's background. The first
 * button and an outside tap or back press both call onCancel, while the second button calls
 * onAction. The dialog has no visibility flag of its own, so the caller shows it by composing it
 * and hides it by no longer composing it, as the preview does with a boolean state.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * The first button shows cancelText and calls onCancel. Both buttons take weight 5f, so each
 * gets half the row.
 */
@Composable
fun BaseConfirmDialog(
    title: String,
    message: String,
    cancelText: String = "확인",
    onCancel: () -> Unit,
    onAction: () -> Unit
) {
    // Remembered so the same source outlives recompositions; it is passed as interactionSource to
    // the first button, so that button's press events are what dismissPressed observes.
    val dismissSource = remember { MutableInteractionSource() }
    // Kept separate from dismissSource so pressing one button never recolours the other.
    val actionSource = remember { MutableInteractionSource() }
    // collectIsPressedAsState yields a Boolean state that is true while the button is held down;
    // each change recomposes this function, and dismissColor is chosen again from the two resource
    // colours.
    val dismissPressed by dismissSource.collectIsPressedAsState()
    // Same mechanism as dismissPressed, driving actionColor for the second button.
    val actionPressed  by actionSource.collectIsPressedAsState()

    // 눌림 상태에 따른 버튼 배경 색상
    val dismissColor =
        if (dismissPressed) colorResource(R.color.dialog_button_bg_pressed) else colorResource(R.color.dialog_button_bg)

    // actionSource is wired to the second button, the one that calls onAction, so this danger
    // colour follows presses on that button.
    val actionColor =
        if (actionPressed) colorResource(R.color.danger_button_bg_pressed) else colorResource(R.color.danger_button_bg)

    // The whole dialog is built inside ScaledScreen's content lambda, so everything below is
    // composed within that wrapper.
    ScaledScreen {
        // 알림 창
        Dialog(onDismissRequest = onCancel) {
            // The enter and exit specs pair an alpha fade from or to 0 with a scale from or to
            // 0.8, so the panel would grow from 80% to full size while fading in.
            AnimatedVisibility(
                visible = true,
                enter = fadeIn(initialAlpha = 0f) + scaleIn(initialScale = 0.800f),
                exit = fadeOut(targetAlpha = 0f) + scaleOut(targetScale = 0.800f)
            ) {
                // Width is 90% of the space the dialog window offers; the card and the button row
                // are stacked with no spacing, so together they read as one panel.
                Column (modifier = Modifier.fillMaxWidth(0.9f)) {
                    // The card rounds only its top corners by 5dp and squares the bottom ones, so
                    // it meets the buttons flush; the buttons round only their outer bottom
                    // corners, which completes the outline.
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(
                            topStart = 5.dp,
                            topEnd = 5.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                    ) {
                        // 상부 영역
                        Column (
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(20.dp),
                            verticalArrangement = Arrangement.spacedBy(5.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // title area
                            Row (
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // icon
                                Image(
                                    painter = painterResource(R.drawable.danger_icon),
                                    contentDescription = "Splash Logo",
                                    modifier = Modifier.padding(end = 5.dp)
                                )
                                // title
                                BaseText(
                                    title,
                                    BaseTextSize.MEDIUM,
                                    FontWeight.Bold,
                                    R.color.dialog_text
                                )
                            }
                            // sub title
                            BaseText(
                                message,
                                BaseTextSize.SMALL,
                                FontWeight.Normal,
                                R.color.dialog_text
                            )
                        }
                    }
                    // 하부 영역
                    Row (modifier = Modifier) {
                        // 닫기 버튼
                        Button(
                            modifier = Modifier.weight(5f).height(48.dp),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 5.dp
                            ),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = dismissColor
                            ),
                            onClick = onCancel,
                            interactionSource = dismissSource
                        ) { Text(cancelText) }
                        // 확인, 취소 버튼
                        Button(
                            modifier = Modifier.weight(5f).height(48.dp),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomEnd = 5.dp,
                                bottomStart = 0.dp
                            ),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = actionColor
                            ),
                            onClick = onAction,
                            interactionSource = actionSource,
                            content = BaseConfirmDialogContents.confirmButtonLabel
                        )
                    }
                }
            }
        }
    }
}

/**
 * Starts with the dialog shown, so the preview renders it at once without any interaction.
 */
@Preview
@Composable
fun BaseConfirmDialogPreview() {
    // remember keeps the flag across recompositions; without it, every recomposition would reset
    // it to true and the dialog could not be closed.
    var showDialog by remember { mutableStateOf(true) }
    // Fills the preview with 16dp of padding and centres the reopen button.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Sets the flag back to true after either dialog button has cleared it, which composes the
        // dialog again.
        Button(onClick = { showDialog = true }, content = BaseConfirmDialogContents.openDialogButtonLabel)
        // Showing and hiding happen only here: while the flag is false, BaseConfirmDialog leaves
        // the composition and its Dialog window goes with it.
        if (showDialog) {
            // Overrides the default cancelText; both callbacks just clear the flag, so each
            // button, as well as an outside tap, closes the dialog in the preview.
            BaseConfirmDialog(
                title = "리스트 삭제",
                message = "선택된 리스트를 삭제하시겠습니까?",
                cancelText = "취소",
                onCancel = { showDialog = false },
                onAction = { showDialog = false },
            )
        }
    }
}
