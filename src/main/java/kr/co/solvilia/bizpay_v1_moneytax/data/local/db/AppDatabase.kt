/*
 * Defines the Room database: its four entity tables at schema version 1 and one abstract DAO
 * getter per table, which Room's implementation class fills in.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.BankCompanyDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.ExternalAbstractDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.SmsDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.UserCompanyDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.ExternalAbstractEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.UserCompanyEntity

/**
 * Any change to an entity's columns or indices changes the schema identity hash, so it needs a
 * version bump and a migration, and no schema file is exported.
 */
@Database(
    entities = [
        SmsEntity::class,
        BankCompanyEntity::class,
        ExternalAbstractEntity::class,
        UserCompanyEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun smsDao(): SmsDao
    abstract fun bankCompanyDao(): BankCompanyDao
    abstract fun externalAbstractDao(): ExternalAbstractDao
    abstract fun userCompanyDao(): UserCompanyDao
}
