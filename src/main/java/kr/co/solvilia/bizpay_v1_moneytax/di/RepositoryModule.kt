/*
 * Registers one repository singleton per data area; each resolves its DAO from the database
 * module, so all consumers share that repository and, through it, one database instance.
 */
package kr.co.solvilia.bizpay_v1_moneytax.di

import kr.co.solvilia.bizpay_v1_moneytax.data.repository.BankCompanyRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.MoneyTaxRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.UserCompanyRepository
import org.koin.dsl.module

/**
 * Each get() is resolved by the constructor parameter's type, so this module works only when the
 * database module is loaded into the same Koin setup.
 */
val repositoryModule = module {
    // Repositories, each backed by its DAO
    single { BankCompanyRepository(bankCompanyDao = get()) }
    single { SmsRepository(smsDao = get()) }
    single {MoneyTaxRepository(dao = get()) }
    single { UserCompanyRepository(userCompanyDao = get()) }
}
