package kr.co.solvilia.bizpay_v1_moneytax.support

import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.AppDatabase
import org.koin.core.context.stopKoin

/**
 * Each Robolectric test builds a new Application in a new data folder, while Koin and the
 * database singleton live on in the JVM: drop both after each test.
 */
fun resetApp() {
    stopKoin()
    val field = DBProvider::class.java.declaredFields.first { it.type == AppDatabase::class.java }
        .apply { isAccessible = true }
    (field.get(DBProvider) as AppDatabase?)?.close()
    field.set(DBProvider, null)
}
