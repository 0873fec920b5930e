/*
 * Shows a permission guide that waits until this app is an enabled notification listener and then
 * calls onGranted. On first composition it seeds isEnabled from isNotificationListenerEnabled,
 * fetches the bank company list from BankCompanyService and hands the converted list to
 * BankCompanyViewModel. If access is still off, it polls the same check once a second. While
 * access is off it draws a header, four permission rows and a button that opens the system
 * notification listener settings. Once access is on it draws nothing and leaves the next step to
 * onGranted, so the same settings check drives the first state, the poll and the switch between
 * the two branches.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.BankCompanyService
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyViewModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.button.BaseButton
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize
import org.koin.compose.viewmodel.koinViewModel

/**
 * Takes only a callback and returns no result, so whatever follows a granted permission, such as
 * navigation, is decided by the caller through onGranted.
 */
@Composable
fun NotificationPermissionScreen(onGranted: () -> Unit) {
    // The same context serves the secure settings lookup in the initial state and the poll, and is
    // also used by the button's startActivity call.
    val context = LocalContext.current

    // ✅ 상태 변수로 권한 여부 추적
    val isEnabled = remember { mutableStateOf(isNotificationListenerEnabled(context)) }

    // ✅ ViewModel 주입
    val bkViewModel : BankCompanyViewModel = koinViewModel<BankCompanyViewModel>()
    // Collecting both flows subscribes this composable, so it recomposes whenever the view model
    // emits a new loading flag or company list.
    val isLoading by bkViewModel.isLoading.collectAsState()
    val bankCompanies by bkViewModel.bankCompanies.collectAsState()

    // ✅ 최초 한번만 서버에서 데이터 가져오기
    var hasSynced by remember { mutableStateOf(false) }

    // Keyed on hasSynced, the block runs on first composition while the flag is false and would
    // restart only if that key changed value.
    LaunchedEffect(hasSynced) {
        if (!hasSynced) {
            // The fetch runs inside the effect's coroutine, so it does not block drawing of the
            // guide below.
            val response = BankCompanyService.getBankCompanyList()
            // Only a Success response is converted and saved; any other ApiResponse result is
            // dropped without retry or message, leaving the view model's list as it was.
            if (response is ApiResponse.Success) {
                // 응답 데이터를 Model로 변환 후 저장
                val converted = response.data.map {
                    // Each response item is copied field by field into a BankCompanyModel, keeping
                    // list order; an empty response maps to an empty list.
                    BankCompanyModel(
                        bankCd = it.bankCd,
                        bankNm = it.bankNm,
                        telNumber = it.telNumber,
                        companyGubun = it.companyGubun
                    )
                }
                // The whole converted list goes to the view model in one call, so even an empty
                // list replaces whatever was saved earlier.
                bkViewModel.saveSelectedCompanies(converted)
            }
        }
    }

    // ✅ 권한 확인 루프 (사용자가 직접 설정 후 돌아오는 상황 대응)
    LaunchedEffect(Unit) {
        // If the setting was already on at first composition, no poll starts; the else branch at
        // the bottom handles that case instead.
        if (isEnabled.value) return@LaunchedEffect

        delay(1000) // 초기 진입 직후 바로가 아닌 조금 딜레이 줌
        // Each pass re-reads the secure setting, so a user who enables access in system settings
        // and comes back is noticed on the next tick. For example, enabling at 3.4 seconds after
        // entry is seen by the check at about 4 seconds. The loop ends only on a grant or when the
        // effect is cancelled because the screen leaves composition.
        while (true) {
            // Writing the new value into the remembered state triggers recomposition, which swaps
            // the guide layout for the else branch once access is on.
            isEnabled.value = isNotificationListenerEnabled(context)

            if (isEnabled.value) {
                // The callback fires from inside the loop, before the break, so the caller learns
                // of the grant from this same pass.
                onGranted()
            }

            if (isEnabled.value) break

            // The delay is also the suspension point where cancellation can stop the loop when the
            // screen is removed.
            delay(1000)
        }
    }

    // The else branch calls onGranted from an effect, once each time it enters composition, not
    // on every recomposition while access stays granted.
    if (!isEnabled.value) {
        ScaledScreen {

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The inner column holds all guide content with 20dp padding on every side, so the
                // button and texts line up with the title's margins.
                Column(
                    modifier = Modifier
                        .padding(20.dp), // 전체 여백
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {

                    // 제목
                    BaseText(
                        text = "앱 접근 권한 안내",
                        size = BaseTextSize.EXTRA_LARGE,
                        fontWeight = FontWeight.Bold,
                        color = R.color.black,
                        modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 10.dp),
                        textAlign = TextAlign.Center
                    )

                    BaseText(
                        text = "BIZBOOK에서는 다음 권한들을 사용합니다\n서비스 이용을 위해 다음 권한을 허용해 주세요.",
                        size = BaseTextSize.MEDIUM,
                        fontWeight = FontWeight.Normal,
                        color = R.color.black,
                        modifier = Modifier.fillMaxWidth().padding(top = 0.dp, bottom = 20.dp),
                        textAlign = TextAlign.Center
                    )

                    HorizontalDivider()

                    BaseText(
                        text = "필수적 접근권한",
                        size = BaseTextSize.LARGE,
                        fontWeight = FontWeight.Bold,
                        color = R.color.black,
                        modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 20.dp),
                        textAlign = TextAlign.Start
                    )


                    // Each of the four permission rows pairs one drawable with a bold title and a
                    // grey subtitle. Rows two to four add 30dp top padding, while the first row
                    // relies on the bottom padding of the section heading above it.
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                        Image(
                            painter = painterResource(id = R.drawable.permission_01),
                            contentDescription = "Notification Permission Icon"
                        )

                        Spacer(modifier = Modifier.width(20.dp))

                        // 텍스트 영역 Column
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // 제목 텍스트
                            BaseText(
                                text = "실시간",
                                size = BaseTextSize.LARGE,
                                fontWeight = FontWeight.Bold,
                                color = R.color.black,
                            )

                            // 서브 안내문 텍스트
                            BaseText(
                                text = "백그라운드 작동 등 실시간 서비스 제공을 위한 권란",
                                size = BaseTextSize.SMALL,
                                fontWeight = FontWeight.Normal,
                                color = R.color.radio_unselected,
                                modifier = Modifier.padding(top = 5.dp)
                            )
                        }
                    }


                    Row(
                        modifier = Modifier.padding(top=30.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        Image(
                            painter = painterResource(id = R.drawable.permission_02),
                            contentDescription = "Notification Permission Icon"
                        )

                        Spacer(modifier = Modifier.width(20.dp))

                        // 텍스트 영역 Column
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // 제목 텍스트
                            BaseText(
                                text = "대화",
                                size = BaseTextSize.LARGE,
                                fontWeight = FontWeight.Bold,
                                color = R.color.black,
                            )

                            // 서브 안내문 텍스트
                            BaseText(
                                text = "SMS 및 앱 푸시 등 커뮤니케이션 기능을 위한 권한",
                                size = BaseTextSize.SMALL,
                                fontWeight = FontWeight.Normal,
                                color = R.color.radio_unselected,
                                modifier = Modifier.padding(top = 5.dp)
                            )
                        }
                    }



                    Row(
                        modifier = Modifier.padding(top=30.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        Image(
                            painter = painterResource(id = R.drawable.permission_03),
                            contentDescription = "Notification Permission Icon"
                        )

                        Spacer(modifier = Modifier.width(20.dp))

                        // 텍스트 영역 Column
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // 제목 텍스트
                            BaseText(
                                text = "알림",
                                size = BaseTextSize.LARGE,
                                fontWeight = FontWeight.Bold,
                                color = R.color.black,
                            )

                            // 서브 안내문 텍스트
                            BaseText(
                                text = "설정에 따라 알림(푸시 등)을 전송하기 위한 권한",
                                size = BaseTextSize.SMALL,
                                fontWeight = FontWeight.Normal,
                                color = R.color.radio_unselected,
                                modifier = Modifier.padding(top = 5.dp)
                            )
                        }
                    }



                    Row(
                        modifier = Modifier.padding(top=30.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        Image(
                            painter = painterResource(id = R.drawable.permission_04),
                            contentDescription = "Notification Permission Icon"
                        )

                        Spacer(modifier = Modifier.width(20.dp))

                        // 텍스트 영역 Column
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // 제목 텍스트
                            BaseText(
                                text = "소리",
                                size = BaseTextSize.LARGE,
                                fontWeight = FontWeight.Bold,
                                color = R.color.black,
                            )

                            // 서브 안내문 텍스트
                            BaseText(
                                text = "소리나 진동 없이 표시되는 알림 제공을 위한 권한",
                                size = BaseTextSize.SMALL,
                                fontWeight = FontWeight.Normal,
                                color = R.color.radio_unselected,
                                modifier = Modifier.padding(top = 5.dp)
                            )
                        }
                    }


                    // The padded divider sets the two grey notes apart from the permission list.
                    HorizontalDivider(modifier = Modifier.padding(top = 20.dp, bottom=20.dp))


                    BaseText(
                        text = "· 위 권한은 서비스 제공을 위한 최소한의 필수 권한이며, 미 동의 시 일부 기능 이용이 제한될 수 있습니다",
                        size = BaseTextSize.SMALL,
                        fontWeight = FontWeight.Normal,
                        color = R.color.radio_unselected,
                        modifier = Modifier.padding(top = 5.dp)
                    )

                    BaseText(
                        text = "· 접근권한 변경방법 : 설정 > BIZBOOK",
                        size = BaseTextSize.SMALL,
                        fontWeight = FontWeight.Normal,
                        color = R.color.radio_unselected,
                        modifier = Modifier.padding(top = 5.dp)
                    )

                    // The weighted spacer takes the height left over in the inner column, pushing
                    // the settings button toward the bottom instead of directly under the notes.
                    Spacer(modifier = Modifier.weight(1f))


                    // The click opens the system notification listener settings page;
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not
                    // an Activity. No result is awaited; the poll above picks up the change after
                    // the user returns.
                    BaseButton(
                        onClick = {
                            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        },
                        text = "권한 설정으로 이동",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                    )


                }//end inner column
            }//end outter column
        }//end scaledscreen

    } else {
        // ✅ 이미 권한이 허용된 경우 바로 onGranted 호출 (컴포지션마다가 아니라 한 번)
        LaunchedEffect(Unit) { onGranted() }
    }
}

/**
 * Passes a no-op callback, so a grant seen while previewing never leads anywhere.
 */
@Preview(showBackground = true)
@Composable
fun NotificationPermissionScreenPreview() {
    NotificationPermissionScreen(onGranted = {})
}

// ✅ Notification Listener 권한 확인 함수
fun isNotificationListenerEnabled(context: Context): Boolean {
    val pkgName = context.packageName
    // The secure setting holds the enabled notification listener components as one string, and it
    // can be null when none are set.
    val flat = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
    // A plain substring test on the package name decides the result. For example, with the setting
    // "com.a/com.a.Listener" and packageName "com.a", contains returns true; a null setting gives
    // null, and null == true yields false.
    return flat?.contains(pkgName) == true
}
