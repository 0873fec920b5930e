/*
 * Shows a modal message dialog: a top card holding an icon, a bold title and a message, stacked
 * over a full-width confirm button, plus a small harness that opens and closes it. BaseDialog
 * keeps no visibility state of its own. The caller decides whether it is composed and learns of
 * closing through onDismiss, which both the button and the dialog's own dismiss request call. The
 * button's press state flows from a shared interaction source into a colour choice on each
 * recomposition. BaseDialogPreview owns a boolean state that keeps the dialog composed while true,
 * and onDismiss clears it.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * Because nothing inside hides the dialog, the caller must stop composing BaseDialog from
 * onDismiss, or the dialog stays on screen after a tap.
 */
@Composable
fun BaseDialog(
    title: String,
    message: String,
    icon: BaseDialogIcon? = BaseDialogIcon.INFO,
    buttonText: String = "확인",
    onDismiss: () -> Unit
) {
    val buttonInteractionSource = remember { MutableInteractionSource() } // 버튼 클릭 상태
    // The same source is handed to the Button below, so only presses on that button flip
    // isPressed. remember keeps one source across recompositions, and each change of isPressed
    // recomposes and swaps between the two colour resources.
    val isPressed by buttonInteractionSource.collectIsPressedAsState()

    // 눌림 상태에 따른 버튼 배경색
    val backgroundColor = if (isPressed) {
        colorResource(R.color.dialog_button_bg_pressed)
    } else {
        colorResource(R.color.dialog_button_bg)
    }

    ScaledScreen{
        Dialog(
            onDismissRequest = onDismiss
        ) {
            // visible is fixed at true, so the fade-in and the scale-up from 80% play when the
            // dialog content first composes, and nothing here ever sets it to false.
            AnimatedVisibility(// 호출, 해제 상태 에니메이션 상태
                visible = true,
                enter = fadeIn() + scaleIn(initialScale = 0.8f),
                exit = fadeOut() + scaleOut(targetScale = 0.8f)
            ) {
                // The card and the button are siblings in this column. The card rounds only its
                // top corners and the button only its bottom corners, so together they read as one
                // panel with 5dp corners.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(0.90f)//다이얼로그 영역 조절
                ) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp, bottomEnd = 0.dp, bottomStart = 0.dp),// 상단 라운드 처리
                        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)// 다이얼로그가 화면 위로 떠오르는듯한 느낌을 주기 위해 CardDefaults 사용
                    ) {
                        //본문 텍스트
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(20.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(5.dp)
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,

                            ) {
                                // Any value other than INFO, null included, falls through to the
                                // success icon, so passing null never hides the icon.
                                if (icon == BaseDialogIcon.INFO){
                                    Image(
                                        painter = painterResource(id = R.drawable.dialog_info_icon),
                                        contentDescription = "Splash Logo",
                                        modifier = Modifier.padding(end = 5.dp) // 아이콘과 텍스트 사이 여백 추가
                                    )
                                }else{
                                    Image(
                                        painter = painterResource(id = R.drawable.success_icon),
                                        contentDescription = "Splash Logo",
                                        modifier = Modifier.padding(end = 5.dp) // 아이콘과 텍스트 사이 여백 추가
                                    )
                                }
                                // The title shares the row with the icon and is top-aligned, so
                                // its first line starts level with the icon's top edge.
                                BaseText(title, BaseTextSize.MEDIUM, FontWeight.Bold, R.color.dialog_text)
                            }
                            BaseText(message, BaseTextSize.SMALL, FontWeight.Normal, R.color.dialog_text)
                        }
                    }
                    // The button click and the dialog's own dismiss request both call the same
                    // onDismiss, so the caller cannot tell which one closed it.
                    Button(
                        onClick = onDismiss, // 버튼 결과 처리
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 5.dp, bottomStart = 5.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor), // 여기에 적용
                        interactionSource = buttonInteractionSource // 상태 추적
                    ) {
                        // The label uses plain Text rather than BaseText, so it takes the Button's
                        // default content styling.
                        Text(text = buttonText)
                    }
                }
            }
        }
    }
}
@Composable
fun BaseDialogPreview() {
    // 다이얼로그 표시 상태 관리
    val showDialog = remember { mutableStateOf(true) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Button(
            onClick = { showDialog.value = true },
            content = BaseDialogContents.openDialogButtonLabel
        )

        // Closing works by leaving BaseDialog out of composition once onDismiss sets the flag to
        // false.
        if (showDialog.value) {
            BaseDialog(
                title = "전송성공",
                message = "정말 종료하시겠습니까?",
                buttonText = "다시 시도하기",
                onDismiss = { showDialog.value = false }
            )
        }
    }
}
