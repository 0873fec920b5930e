package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.UserCompanyEntity

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
@Generated("androidx.room.RoomProcessor")
public class UserCompanyDao_Impl(
  __db: RoomDatabase,
) : UserCompanyDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfUserCompanyEntity: EntityInsertAdapter<UserCompanyEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfUserCompanyEntity = object : EntityInsertAdapter<UserCompanyEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `user_company_entity` (`companySeq`,`companyName`,`bizGroup`,`bizNumber`,`ceoRrno`,`role`,`acSeq`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserCompanyEntity) {
        statement.bindText(1, entity.companySeq)
        statement.bindText(2, entity.companyName)
        statement.bindText(3, entity.bizGroup)
        statement.bindText(4, entity.bizNumber)
        statement.bindText(5, entity.ceoRrno)
        statement.bindText(6, entity.role)
        statement.bindText(7, entity.acSeq)
      }
    }
  }

  public override suspend fun insertAll(userCompanyEntities: List<UserCompanyEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserCompanyEntity.insert(_connection, userCompanyEntities)
  }

  public override suspend fun getUserCompanyList(): List<UserCompanyEntity> {
    val _sql: String = "SELECT * FROM user_company_entity ORDER BY companyName ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCompanySeq: Int = getColumnIndexOrThrow(_stmt, "companySeq")
        val _columnIndexOfCompanyName: Int = getColumnIndexOrThrow(_stmt, "companyName")
        val _columnIndexOfBizGroup: Int = getColumnIndexOrThrow(_stmt, "bizGroup")
        val _columnIndexOfBizNumber: Int = getColumnIndexOrThrow(_stmt, "bizNumber")
        val _columnIndexOfCeoRrno: Int = getColumnIndexOrThrow(_stmt, "ceoRrno")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfAcSeq: Int = getColumnIndexOrThrow(_stmt, "acSeq")
        val _result: MutableList<UserCompanyEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserCompanyEntity
          val _tmpCompanySeq: String
          _tmpCompanySeq = _stmt.getText(_columnIndexOfCompanySeq)
          val _tmpCompanyName: String
          _tmpCompanyName = _stmt.getText(_columnIndexOfCompanyName)
          val _tmpBizGroup: String
          _tmpBizGroup = _stmt.getText(_columnIndexOfBizGroup)
          val _tmpBizNumber: String
          _tmpBizNumber = _stmt.getText(_columnIndexOfBizNumber)
          val _tmpCeoRrno: String
          _tmpCeoRrno = _stmt.getText(_columnIndexOfCeoRrno)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpAcSeq: String
          _tmpAcSeq = _stmt.getText(_columnIndexOfAcSeq)
          _item = UserCompanyEntity(_tmpCompanySeq,_tmpCompanyName,_tmpBizGroup,_tmpBizNumber,_tmpCeoRrno,_tmpRole,_tmpAcSeq)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM user_company_entity"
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
