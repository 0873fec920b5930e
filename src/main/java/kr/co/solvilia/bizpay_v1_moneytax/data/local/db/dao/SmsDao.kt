/*
 * Room queries over sms_entity rows, each with a pending status string, a bankCd, an address and a
 * receivedAt time. Listing and counting filter by status and can also filter by bankCds.
 * cardCdsSize goes in next to the list so the SQL can treat an empty list as no filter.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity

@Dao
interface SmsDao {
    /**
     * Newest first.
     */
    @Query("SELECT * FROM sms_entity ORDER BY receivedAt DESC")
    suspend fun getAll(): List<SmsEntity>

    // An empty cardCds list matches every bankCd
    @Query("SELECT * FROM sms_entity WHERE pending = :pending AND (:cardCdsSize = 0 OR bankCd IN (:cardCds)) ORDER BY receivedAt DESC")
    suspend fun getAllByPending(pending: String, cardCds: List<String> = emptyList(), cardCdsSize: Int = cardCds.size): List<SmsEntity>

    /**
     * Takes zero or more rows, and a clashing row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg smsEntitys: SmsEntity)

    @Insert
    suspend fun insert(smsEntity: SmsEntity)

    @Query("DELETE FROM sms_entity WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Deletes the SMS of every bank left out of bankCds, so an empty list deletes them all.
     */
    @Query("DELETE FROM sms_entity WHERE bankCd not in (:bankCds)")
    suspend fun deleteByBankCds(bankCds: List<String>)

    /**
     * Returns a count. Above zero means an SMS with this address and receivedAt is already stored.
     */
    @Query("SELECT COUNT(*) FROM sms_entity WHERE address = :address AND receivedAt = :receivedAt")
    suspend fun exists(address: String, receivedAt: Long): Int

    /**
     * The status is fixed to PENDING, and no bankCd filter applies.
     */
    @Query("SELECT COUNT(*) FROM sms_entity WHERE pending = 'PENDING' ")
    suspend fun countByActive(): Long

    // An empty cardCds list matches every bankCd
    @Query("SELECT COUNT(*) FROM sms_entity WHERE pending = :pending AND (:cardCdsSize = 0 OR bankCd IN (:cardCds))")
    suspend fun countByPending(pending: String, cardCds: List<String> = emptyList(), cardCdsSize: Int = cardCds.size): Int

    /**
     * If no row has this id, nothing is updated.
     */
    @Query("UPDATE sms_entity SET pending = :pending WHERE id = :id")
    suspend fun updatePendingById(id: Long, pending: String)

    /**
     * LIMIT 1 limits only the single COUNT row, so the full match count comes back.
     */
    @Query("SELECT COUNT(*) FROM sms_entity WHERE address = :address LIMIT 1")
    suspend fun existsSmsAddress(address: String): Int
}
