package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class BankCompanyDao_Impl(
  __db: RoomDatabase,
) : BankCompanyDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfBankCompanyEntity: EntityInsertAdapter<BankCompanyEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfBankCompanyEntity = object : EntityInsertAdapter<BankCompanyEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bank_company_entity` (`bankCd`,`bankNm`,`telNumber`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BankCompanyEntity) {
        statement.bindText(1, entity.bankCd)
        statement.bindText(2, entity.bankNm)
        statement.bindText(3, entity.telNumber)
      }
    }
  }

  public override suspend fun insertAll(cardCompanies: List<BankCompanyEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBankCompanyEntity.insert(_connection, cardCompanies)
  }

  public override suspend fun getBankCompanyList(): List<BankCompanyEntity> {
    val _sql: String = "SELECT * FROM bank_company_entity ORDER BY bankNm ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfBankCd: Int = getColumnIndexOrThrow(_stmt, "bankCd")
        val _columnIndexOfBankNm: Int = getColumnIndexOrThrow(_stmt, "bankNm")
        val _columnIndexOfTelNumber: Int = getColumnIndexOrThrow(_stmt, "telNumber")
        val _result: MutableList<BankCompanyEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankCompanyEntity
          val _tmpBankCd: String
          _tmpBankCd = _stmt.getText(_columnIndexOfBankCd)
          val _tmpBankNm: String
          _tmpBankNm = _stmt.getText(_columnIndexOfBankNm)
          val _tmpTelNumber: String
          _tmpTelNumber = _stmt.getText(_columnIndexOfTelNumber)
          _item = BankCompanyEntity(_tmpBankCd,_tmpBankNm,_tmpTelNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getBankCompanyByTelNumber(telNumber: String): BankCompanyEntity? {
    val _sql: String =
        "SELECT * FROM bank_company_entity WHERE telNumber = ? OR bankNm LIKE '%' || ? || '%'  ORDER BY bankNm ASC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, telNumber)
        _argIndex = 2
        _stmt.bindText(_argIndex, telNumber)
        val _columnIndexOfBankCd: Int = getColumnIndexOrThrow(_stmt, "bankCd")
        val _columnIndexOfBankNm: Int = getColumnIndexOrThrow(_stmt, "bankNm")
        val _columnIndexOfTelNumber: Int = getColumnIndexOrThrow(_stmt, "telNumber")
        val _result: BankCompanyEntity?
        if (_stmt.step()) {
          val _tmpBankCd: String
          _tmpBankCd = _stmt.getText(_columnIndexOfBankCd)
          val _tmpBankNm: String
          _tmpBankNm = _stmt.getText(_columnIndexOfBankNm)
          val _tmpTelNumber: String
          _tmpTelNumber = _stmt.getText(_columnIndexOfTelNumber)
          _result = BankCompanyEntity(_tmpBankCd,_tmpBankNm,_tmpTelNumber)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM bank_company_entity"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM bank_company_entity"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
