/*
 * Room queries over bank_company_entity, the bank list with bankCd, bankNm and telNumber columns:
 * a bulk write, a listing sorted by name, a single lookup, a row count and a full wipe.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity

@Dao
interface BankCompanyDao {
    /**
     * A row that clashes on a key is overwritten rather than failing the batch, so re-saving the
     * same list is allowed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(cardCompanies: List<BankCompanyEntity>)

    /**
     * An empty table gives an empty list.
     */
    @Query("SELECT * FROM bank_company_entity ORDER BY bankNm ASC")
    suspend fun getBankCompanyList(): List<BankCompanyEntity>

    // 특정 전화번호에 해당하는 카드사를 조회
    @Query("SELECT * FROM bank_company_entity WHERE telNumber = :telNumber OR bankNm LIKE '%' || :telNumber || '%'  ORDER BY bankNm ASC LIMIT 1")
    suspend fun getBankCompanyByTelNumber(telNumber: String): BankCompanyEntity?

    // 데이터 존재 여부 확인
    @Query("SELECT COUNT(*) FROM bank_company_entity")
    suspend fun count(): Int

    /**
     * Removes every row, so count returns 0 afterwards.
     */
    @Query("DELETE FROM bank_company_entity")
    suspend fun deleteAll()
}
