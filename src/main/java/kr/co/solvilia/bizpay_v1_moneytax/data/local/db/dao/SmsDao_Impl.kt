package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums.PendingEnum

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
@Generated("androidx.room.RoomProcessor")
public class SmsDao_Impl(
  __db: RoomDatabase,
) : SmsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSmsEntity: EntityInsertAdapter<SmsEntity>

  private val __insertAdapterOfSmsEntity_1: EntityInsertAdapter<SmsEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSmsEntity = object : EntityInsertAdapter<SmsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `sms_entity` (`id`,`address`,`bankCd`,`bankNm`,`body`,`pending`,`receivedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SmsEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.address)
        statement.bindText(3, entity.bankCd)
        statement.bindText(4, entity.bankNm)
        statement.bindText(5, entity.body)
        statement.bindText(6, __PendingEnum_enumToString(entity.pending))
        statement.bindLong(7, entity.receivedAt)
      }
    }
    this.__insertAdapterOfSmsEntity_1 = object : EntityInsertAdapter<SmsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `sms_entity` (`id`,`address`,`bankCd`,`bankNm`,`body`,`pending`,`receivedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SmsEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.address)
        statement.bindText(3, entity.bankCd)
        statement.bindText(4, entity.bankNm)
        statement.bindText(5, entity.body)
        statement.bindText(6, __PendingEnum_enumToString(entity.pending))
        statement.bindLong(7, entity.receivedAt)
      }
    }
  }

  public override suspend fun insert(smsEntity: SmsEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfSmsEntity.insert(_connection, smsEntity)
  }

  public override suspend fun insertAll(vararg smsEntitys: SmsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSmsEntity_1.insert(_connection, smsEntitys)
  }

  public override suspend fun getAll(): List<SmsEntity> {
    val _sql: String = "SELECT * FROM sms_entity ORDER BY receivedAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfBankCd: Int = getColumnIndexOrThrow(_stmt, "bankCd")
        val _columnIndexOfBankNm: Int = getColumnIndexOrThrow(_stmt, "bankNm")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfPending: Int = getColumnIndexOrThrow(_stmt, "pending")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "receivedAt")
        val _result: MutableList<SmsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SmsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpBankCd: String
          _tmpBankCd = _stmt.getText(_columnIndexOfBankCd)
          val _tmpBankNm: String
          _tmpBankNm = _stmt.getText(_columnIndexOfBankNm)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpPending: PendingEnum
          _tmpPending = __PendingEnum_stringToEnum(_stmt.getText(_columnIndexOfPending))
          val _tmpReceivedAt: Long
          _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          _item = SmsEntity(_tmpId,_tmpAddress,_tmpBankCd,_tmpBankNm,_tmpBody,_tmpPending,_tmpReceivedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllByPending(
    pending: String,
    cardCds: List<String>,
    cardCdsSize: Int,
  ): List<SmsEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM sms_entity WHERE pending = ? AND (? = 0 OR bankCd IN (")
    val _inputSize: Int = cardCds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")) ORDER BY receivedAt DESC")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pending)
        _argIndex = 2
        _stmt.bindLong(_argIndex, cardCdsSize.toLong())
        _argIndex = 3
        for (_item: String in cardCds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfBankCd: Int = getColumnIndexOrThrow(_stmt, "bankCd")
        val _columnIndexOfBankNm: Int = getColumnIndexOrThrow(_stmt, "bankNm")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfPending: Int = getColumnIndexOrThrow(_stmt, "pending")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "receivedAt")
        val _result: MutableList<SmsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: SmsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpBankCd: String
          _tmpBankCd = _stmt.getText(_columnIndexOfBankCd)
          val _tmpBankNm: String
          _tmpBankNm = _stmt.getText(_columnIndexOfBankNm)
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpPending: PendingEnum
          _tmpPending = __PendingEnum_stringToEnum(_stmt.getText(_columnIndexOfPending))
          val _tmpReceivedAt: Long
          _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          _item_1 = SmsEntity(_tmpId,_tmpAddress,_tmpBankCd,_tmpBankNm,_tmpBody,_tmpPending,_tmpReceivedAt)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countByActive(): Long {
    val _sql: String = "SELECT COUNT(*) FROM sms_entity WHERE pending = \'PENDING\' "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else  {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun exists(address: String, receivedAt: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM sms_entity WHERE address = ? AND receivedAt = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        _argIndex = 2
        _stmt.bindLong(_argIndex, receivedAt)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else  {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun existsSmsAddress(address: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM sms_entity WHERE address = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else  {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countByPending(
    pending: String,
    cardCds: List<String>,
    cardCdsSize: Int,
  ): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT COUNT(*) FROM sms_entity WHERE pending = ? AND (? = 0 OR bankCd IN (")
    val _inputSize: Int = cardCds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append("))")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pending)
        _argIndex = 2
        _stmt.bindLong(_argIndex, cardCdsSize.toLong())
        _argIndex = 3
        for (_item: String in cardCds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else  {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Long): Unit {
    val _sql: String = "DELETE FROM sms_entity WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByBankCds(bankCds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM sms_entity WHERE bankCd not in (")
    val _inputSize: Int = bankCds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in bankCds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updatePendingById(id: Long, pending: String): Unit {
    val _sql: String = "UPDATE sms_entity SET pending = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pending)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __PendingEnum_enumToString(_value: PendingEnum): String = when (_value) {
    PendingEnum.PENDING -> "PENDING"
    PendingEnum.HOLD -> "HOLD"
    PendingEnum.DELETE -> "DELETE"
    PendingEnum.SEND -> "SEND"
  }

  private fun __PendingEnum_stringToEnum(_value: String): PendingEnum = when (_value) {
    "PENDING" -> PendingEnum.PENDING
    "HOLD" -> PendingEnum.HOLD
    "DELETE" -> PendingEnum.DELETE
    "SEND" -> PendingEnum.SEND
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
