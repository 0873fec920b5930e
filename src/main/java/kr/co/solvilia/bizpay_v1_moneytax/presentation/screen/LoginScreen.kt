/*
 * Builds the login screen and runs sign-in along two paths that share one chain of calls. On first
 * composition it reads a stored id and password, copies them into the form, and logs in
 * automatically when both are non-empty; otherwise the user types them and presses the button.
 * Both paths call viewModel.login, then on success fetch the non-business bank list, then the
 * non-business card list, and any failure along the way raises the loginFailed dialog. Only after
 * all three succeed is a helper launched in coroutineScope, handed MutableState holders rather
 * than plain values. The SMS confirm dialog then navigates to Home, first importing SMS once if
 * the FIRST_LOADING_SMS preference is unset.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.BankSmsLoad
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.BankCompanyRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository
import kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation.Screen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyViewModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.MoneyTaxExternalViewModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.bar.SetSystemBarsColor
import kr.co.solvilia.bizpay_v1_moneytax.ui.button.BaseButton
import kr.co.solvilia.bizpay_v1_moneytax.ui.dialog.BaseConfirmDialog
import kr.co.solvilia.bizpay_v1_moneytax.ui.dialog.BaseDialog
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.loading.LoadingUI
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize
import kr.co.solvilia.bizpay_v1_moneytax.ui.textfield.BaseTextField
import kr.co.solvilia.bizpay_v1_moneytax.ui.textfield.enums.TextFieldType
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

// 화면 구성
@Composable
fun LoginScreen(navController: NavController) {
    // Each field keeps both the MutableState holder and a delegated var. The var is used in this
    // composable, while the holder is passed to the suspend helpers so they get the state object
    // itself rather than a String snapshot.
    val idState = remember { mutableStateOf("") }
    var id by idState
    val pwdState = remember { mutableStateOf("") }
    var pwd by pwdState
    // One flag behind every failure path: blank fields, a rejected login and a failed bank or card
    // fetch all set it. Dismissing the dialog clears it together with loadingMessages.
    var loginFailed by remember { mutableStateOf(false) }
    val bankCompanyViewModel: BankCompanyViewModel = koinViewModel()
    val loadMessageDialogState = remember { mutableStateOf(false) }
    var loadMessageDialog by loadMessageDialogState
    // Raised only by the automatic login chain to show the full-screen overlay. Every failure
    // callback in that chain resets it before raising loginFailed, and on success its holder is
    // handed on to loginCheckAndNavigate.
    val initLogingState = remember { mutableStateOf(false) }
    var initLoging by initLogingState
    val messageList = remember { mutableStateListOf<String>() }
    val coroutineScope = rememberCoroutineScope { Dispatchers.Main } // navigation after loads runs on main
    // Set while the SMS import coroutine runs and cleared just before navigating to Home. It
    // drives the same full-screen overlay as initLoging.
    var loadingMessages by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val viewModel: MoneyTaxExternalViewModel = koinViewModel()
    // Collected from the view model's isLoading flow. It drives the LoadingUI inside ScaledScreen,
    // separate from the full-screen overlay composed further down.
    val loading = viewModel.isLoading.collectAsState()
    // Both repositories are injected only to be passed to BankSmsLoad.loadSms when the user
    // confirms the SMS import.
    val bankCompanyRepository: BankCompanyRepository = koinInject()
    val smsRepository: SmsRepository = koinInject()

    SetSystemBarsColor(
        statusBarColor = Color.White,
        navigationBarColor = Color.White,
        lightStatusBars = false,
        lightNavigationBars = false
    )

    // Composed only while loginFailed is true, so the dialog disappears as soon as onDismiss
    // resets the flag.
    if (loginFailed) {
        BaseDialog(
            title = "로그인에 실패하였습니다",
            message = "입력하신 정보가 일치하지 않습니다",
            onDismiss = { loginFailed = false; loadingMessages = false },
            buttonText = "다시 시도하기"
        )
    }

    // 저장된 계정 정보가 있으면 자동 로그인
    LaunchedEffect(Unit) {
        // Both stored values are copied into the fields first, so the form shows them whether or
        // not the automatic login below runs.
        val savedId = SharedPreferenceHelper.getString(context, "login_id")
        val savedPwd = SharedPreferenceHelper.getString(context, "login_pwd")
        id = savedId
        pwd = savedPwd
        // Automatic login starts only when both values are non-empty; with either missing, nothing
        // runs until the button is pressed.
        if (savedId != "" && savedPwd != "") {
            initLoging = true
            // The failure callback comes before the success callback. On failure, the overlay is
            // dropped and the failure dialog is shown in the same step.
            viewModel.login(
                context,
                savedId,
                savedPwd,
                { initLoging = false; loginFailed = true },
                {
                    // The fetch chain runs in a new scope on the main dispatcher, tied neither to
                    // this LaunchedEffect nor to coroutineScope.
                    CoroutineScope(Dispatchers.Main).launch {
                        // The card list is requested only from the bank list's success callback,
                        // so the two fetches run one after the other and either failure ends the
                        // chain.
                        bankCompanyViewModel.getNonBusinessBankList(
                            { initLoging = false; loginFailed = true },
                            {
                                bankCompanyViewModel.getNonBusinessCardList(
                                    { initLoging = false; loginFailed = true },
                                    {
                                        // The final step is launched in coroutineScope, which is
                                        // bound to this composable. Unlike the manual path, no
                                        // "login" flag is written here and the credential holders
                                        // are not passed, only the SMS dialog and auto-login
                                        // holders.
                                        coroutineScope.launch {
                                            loginCheckAndNavigate(context, bankCompanyViewModel, navController, loadMessageDialogState, initLogingState)
                                        }
                                    },
                                    context
                                )
                            },
                            context
                        )
                    }
                }
            )
        }
    }

    // Both buttons write push_setting "O" and push_schedule "0" before leaving, so declining the
    // import still stores the same push preferences.
    if (loadMessageDialog) {
        BaseConfirmDialog(
            title = "문자내역 불러오기",
            message = "최근 일주일 카드/은행\n문자 내역을 불러오시겠습니까?\n\n보안문자(RCS)의 경우\n불러오기가 원활하지 않을 수 있습니다",
            cancelText = "취소",
            onCancel = {
                loadMessageDialog = false
                SharedPreferenceHelper.putString(context, "push_setting", "O")
                SharedPreferenceHelper.putString(context, "push_schedule", "0")
                navController.navigate(Screen.Home.route)
            },
            onAction = {
                loadMessageDialog = false
                loadingMessages = true
                SharedPreferenceHelper.putString(context, "push_setting", "O")
                SharedPreferenceHelper.putString(context, "push_schedule", "0")
                coroutineScope.launch {
                    // The import runs only while FIRST_LOADING_SMS reads null. The flag is written
                    // only after loadSms returns, so later confirmations skip straight to Home.
                    if (SharedPreferenceHelper.getBoolean(context, "FIRST_LOADING_SMS") == null) {
                        BankSmsLoad.loadSms(context, bankCompanyRepository, smsRepository)
                        SharedPreferenceHelper.putBoolean(context, "FIRST_LOADING_SMS", true)
                    }
                    // The overlay is cleared before navigating, whether or not the import ran.
                    loadingMessages = false
                    navController.navigate(Screen.Home.route)
                }
            }
        )
    }

    // This overlay is composed before the Box, so the Box is drawn over it.
    if (loadingMessages || initLoging) {
        LoadingUI(
            isShow = true
        )
    }

    // The clickable root lets a tap anywhere outside a field clear focus from the id or password
    // field.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(0.dp)
            .background(Color.Black)
            .clickable { focusManager.clearFocus() },
        contentAlignment = Alignment.TopStart
    ) {
        ScaledScreen {
            // Driven by the view model's own loading state rather than the local overlay flags.
            LoadingUI(
                isShow = loading.value
            )
            // Children are weighted 3, 5 and 3, so the logo takes 3/11 of the height, the fields
            // take 5/11 and the button takes 3/11.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(
                        start = 0.dp,
                        end = 0.dp,
                        top = 10.dp,
                        bottom = 10.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .weight(3f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        val image = painterResource(id = R.drawable.logo)
                        Image(
                            painter = image,
                            contentDescription = "Logo",
                            modifier = Modifier.padding(16.dp)
                        )
                        BaseText(
                            text = "BIZBOOK",
                            size = BaseTextSize.EXTRA_LARGE,
                            color = R.color.black,
                            fontWeight = FontWeight.Bold
                        )
                        BaseText(
                            text = "자동 장부 입력 서비스",
                            size = BaseTextSize.EXTRA_LARGE,
                            color = R.color.black,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(5f)
                        .padding(
                            start = 20.dp,
                            end = 20.dp,
                            top = 20.dp,
                            bottom = 0.dp
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Two-way bound to id. The automatic login fills it from storage, and the
                        // button reads it at click time.
                        BaseTextField(
                            label = "아이디",
                            value = id,
                            placeholder = "아이디를 입력하세요",
                            onValueChange = { id = it },
                            modifier = Modifier.fillMaxWidth(),
                            type = TextFieldType.TEXT
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Bound to pwd in the same way; the PASSWORD type is passed on to
                        // BaseTextField.
                        BaseTextField(
                            label = "비밀번호",
                            value = pwd,
                            placeholder = "패스워드를 입력하세요",
                            onValueChange = { pwd = it },
                            modifier = Modifier.fillMaxWidth(),
                            type = TextFieldType.PASSWORD
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(3f)
                        .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 0.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // imePadding on the button adds the soft keyboard's height as padding, so
                        // the button sits above the keyboard while it is open.
                        BaseButton(
                            text = "로그인",
                            modifier = Modifier
                                .fillMaxWidth()
                                .imePadding(),
                            onClick = {
                                if (id.isNotBlank() && pwd.isNotBlank()) {
                                    // Runs the same three-step chain as the automatic login, but
                                    // failures only set loginFailed because initLoging is never
                                    // raised on this path.
                                    viewModel.login(
                                        context,
                                        id,
                                        pwd,
                                        { loginFailed = true },
                                        {
                                            CoroutineScope(Dispatchers.Main).launch {
                                                bankCompanyViewModel.getNonBusinessBankList(
                                                    { loginFailed = true },
                                                    {
                                                        bankCompanyViewModel.getNonBusinessCardList(
                                                            { loginFailed = true },
                                                            {
                                                                // The "login" flag is written only here, after
                                                                // login, the bank list and the card list have all
                                                                // succeeded, and before the helper is launched.
                                                                SharedPreferenceHelper.putBoolean(context, "login", true)
                                                                coroutineScope.launch {
                                                                    // The helper receives the id and pwd holders along
                                                                    // with the dialog holder, so it sees the values as
                                                                    // typed at that moment.
                                                                    saveCredentialsAndNavigate(context, bankCompanyViewModel, navController, idState, pwdState, loadMessageDialogState)
                                                                }
                                                            },
                                                            context
                                                        )
                                                    },
                                                    context
                                                )
                                            }
                                        }
                                    )
                                } else {
                                    // Blank input shows the same failure dialog without calling
                                    // the view model.
                                    loginFailed = true
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

// Compose 함수에서 Preview를 지원하는 함수 선언
@Preview(name = "LoginScreenPreview")
@Composable
fun LoginScreenPreview() {
    // Renders the screen with a fresh NavController from rememberNavController.
    LoginScreen(
        navController = rememberNavController()
    )
}
