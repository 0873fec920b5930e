/*
 * Stores the entered id and password, then takes the same push-setting and local-data branch as
 * loginCheckAndNavigate.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation.Screen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyViewModel

suspend fun saveCredentialsAndNavigate(
    context: Context,
    bankCompanyViewModel: BankCompanyViewModel,
    navController: NavController,
    idState: MutableState<String>,
    pwdState: MutableState<String>,
    loadMessage: MutableState<Boolean>
) {
    // The credentials are saved before the push-setting check, so they persist even when the
    // function returns early without navigating.
    SharedPreferenceHelper.putString(context, "login_id", idState.value)
    SharedPreferenceHelper.putString(context, "login_pwd", pwdState.value)
    // No push setting stored yet: show the load message instead of navigating
    if (SharedPreferenceHelper.getString(context, "push_setting") == "") {
        loadMessage.value = true
        // This path sets only loadMessage; no loading flag is passed in or cleared here.
        return
    }
    val isEmpty = bankCompanyViewModel.isLocalDataEmpty()
    navController.navigate(
        if (isEmpty) Screen.Finance.routeWithBack(false) else Screen.Home.route
    ) {
        // Login and everything above it are popped, so back navigation cannot reach the login
        // screen.
        popUpTo(Screen.Login.route) { inclusive = true }
    }
}
