/*
 * Declares the view models that Koin creates for each screen owner, wiring them to the shared
 * repositories and, in one case, directly to a DAO.
 */
package kr.co.solvilia.bizpay_v1_moneytax.di

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.SmsDao
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyViewModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.MoneyTaxExternalViewModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.MoneyTaxTokenViewModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.SmsViewModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.UserCompanyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * viewModelOf resolves every constructor parameter by type on its own, while the viewModel lambdas
 * below list each get() explicitly.
 */
val viewModelModule = module {
    viewModelOf(::MoneyTaxTokenViewModel)

    viewModel { SmsViewModel(get()) }

    // The explicit SmsDao type argument fixes the first dependency, and the second is inferred
    // from the constructor.
    viewModel {
        BankCompanyViewModel(get<SmsDao>(), get()) // SmsDao, BankCompanyRepository
    }

    viewModel {
        // Named arguments tie each repository instance to its matching parameter, so reordering
        // the constructor parameters cannot swap them.
        MoneyTaxExternalViewModel(
            repository = get(),
            userCompanyRepository = get(),
            smsRepository = get()
        )
    }

    viewModel { UserCompanyViewModel(get()) }
}
