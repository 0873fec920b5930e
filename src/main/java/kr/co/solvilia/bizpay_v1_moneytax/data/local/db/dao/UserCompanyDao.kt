/*
 * Declares Room queries over user_company_entity: a bulk insert that overwrites rows with clashing
 * keys, a read sorted by companyName ascending, and a delete that empties the table.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.UserCompanyEntity

@Dao
interface UserCompanyDao {
    /**
     * A row whose primary key already exists is replaced instead of aborting the whole insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(userCompanyEntities: List<UserCompanyEntity>)

    @Query("SELECT * FROM user_company_entity ORDER BY companyName ASC")
    suspend fun getUserCompanyList(): List<UserCompanyEntity>

    @Query("DELETE FROM user_company_entity")
    suspend fun deleteAll()
}
