/*
 * Fetches the user company list from the repository inside viewModelScope and publishes it through
 * the read-only userCompanies flow, which holds an empty list until the first load completes.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.UserCompanyEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.UserCompanyRepository

class UserCompanyViewModel(
    private val userCompanyRepository: UserCompanyRepository
) : ViewModel() {

    private val _userCompanies = MutableStateFlow<List<UserCompanyEntity>>(emptyList())
    val userCompanies: StateFlow<List<UserCompanyEntity>> = _userCompanies


    /**
     * Each call launches a new coroutine and does not cancel earlier ones, so with overlapping
     * calls the fetch that finishes last sets the list.
     */
    fun loadUserCompanies() {
        viewModelScope.launch {
            val listFound = userCompanyRepository.getUserCompanyList()
            _userCompanies.value = listFound
        }
    }
}
