/*
 * Keeps one process-wide Room database, built on the first getDatabase call under double-checked
 * locking so that concurrent first calls still create a single instance.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data

import android.content.Context
import androidx.room.Room
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.AppDatabase

object DBProvider {
    @Volatile
    private var INSTANCE: AppDatabase? = null

    fun getDatabase(context: Context): AppDatabase {
        return INSTANCE ?: synchronized(this) {
            INSTANCE ?: run {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "bizpay_v1_moneytax_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
