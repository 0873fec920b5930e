/*
 * After login, this decides where to go based on a stored push setting and whether local bank data
 * exists.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation.Screen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyViewModel

suspend fun loginCheckAndNavigate(
    context: Context,
    bankCompanyViewModel: BankCompanyViewModel,
    navController: NavController,
    loadMessage: MutableState<Boolean>,
    initLoging: MutableState<Boolean>
) {
    // No push setting stored yet: show the load message instead of navigating
    if (SharedPreferenceHelper.getString(context, "push_setting") == "") {
        loadMessage.value = true
        // initLoging is cleared on both paths, so the caller's in-progress state ends whether or
        // not navigation happens.
        initLoging.value = false
        return
    }
    // An empty local data set sends the user to Finance; otherwise they go to Home.
    val isEmpty = bankCompanyViewModel.isLocalDataEmpty()
    initLoging.value = false
    navController.navigate(
        if (isEmpty) Screen.Finance.routeWithBack(false) else Screen.Home.route
    ) {
        // Removes Login and everything above it from the back stack, so pressing back from the
        // destination does not return to login.
        popUpTo(Screen.Login.route) { inclusive = true }
    }
}
