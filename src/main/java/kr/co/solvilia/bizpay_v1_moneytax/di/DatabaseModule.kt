package kr.co.solvilia.bizpay_v1_moneytax.di

import android.content.Context
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.AppDatabase
import org.koin.dsl.module

val databaseModule = module {
    // Single database instance built from the application Context
    single {
        // Single is lazy by default, so this runs on first request and fails then if no Context is
        // registered in Koin.
        DBProvider.getDatabase(get<Context>())
    }

    // DAOs are taken from the shared database instance
    single { get<AppDatabase>().smsDao() }
    single { get<AppDatabase>().bankCompanyDao() }
    single { get<AppDatabase>().externalAbstractDao() }
    single { get<AppDatabase>().userCompanyDao() }
}
