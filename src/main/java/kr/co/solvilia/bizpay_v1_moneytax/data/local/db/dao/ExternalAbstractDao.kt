/*
 * Room access to external_abstract_entity rows, which are saved singly or in bulk and read back
 * either whole, sorted by id, or limited to one category and sorted by label.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.ExternalAbstractEntity

@Dao
interface ExternalAbstractDao {
    /**
     * The default conflict strategy aborts, so a clashing row throws instead of being overwritten,
     * unlike insertAll.
     */
    @Insert
    suspend fun insert(externalAbstractEntity: ExternalAbstractEntity)


    /**
     * A clashing row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<ExternalAbstractEntity>)


    // 카테고리로 가져오기
    @Query("SELECT * FROM external_abstract_entity WHERE category = :category ORDER BY label ASC")
    suspend fun getAllByCategory(category: String): List<ExternalAbstractEntity>

    // 전체 가져오기
    @Query("SELECT * FROM external_abstract_entity ORDER BY id ASC")
    suspend fun getAll(): List<ExternalAbstractEntity>
}
