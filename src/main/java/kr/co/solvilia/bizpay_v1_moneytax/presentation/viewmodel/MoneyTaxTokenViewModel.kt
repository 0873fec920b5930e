/*
 * Fetches an auth token from MoneyTaxService on each loadToken call and exposes it, with a loading
 * flag, for the UI to observe.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.AuthTokenResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.MoneyTaxService

class MoneyTaxTokenViewModel : ViewModel() {

    /**
     * Starts true, so a null token before the first load is not taken as a failure.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _tokenResponse = MutableStateFlow<AuthTokenResponse?>(null)
    val tokenResponse: StateFlow<AuthTokenResponse?> = _tokenResponse

    fun loadToken() {
        viewModelScope.launch {
            _isLoading.value = true
            // Any non-Success result becomes null, so a null token after isLoading turns false
            // means the fetch failed rather than that it has not run.
            val response =
                when (val result = MoneyTaxService.getToken()) {
                    is ApiResponse.Success -> result.data
                    else -> null
                }

            _tokenResponse.value = response
            _isLoading.value = false
        }
    }
}
