/*
 * Runs BankSmsLoad.loadSms with the given repositories, then clears the caller's loading flag and
 * opens the Finance route.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.BankSmsLoad
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.BankCompanyRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository
import kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation.Screen

suspend fun loadSmsAndNavigate(
    context: Context,
    bankCompanyRepository: BankCompanyRepository,
    smsRepository: SmsRepository,
    navController: NavController,
    smsLoading: MutableState<Boolean>
) {
    BankSmsLoad.loadSms(context, bankCompanyRepository, smsRepository)
    // This is cleared only after loadSms returns, so an indicator bound to smsLoading stays up for
    // the whole load. If loadSms throws, the flag stays true and no navigation happens.
    smsLoading.value = false
    navController.navigate(Screen.Finance.routeWithBack(false))
}
