package kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.ExternalAbstractEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ExternalAbstractDao_Impl(
  __db: RoomDatabase,
) : ExternalAbstractDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfExternalAbstractEntity:
      EntityInsertAdapter<ExternalAbstractEntity>

  private val __insertAdapterOfExternalAbstractEntity_1:
      EntityInsertAdapter<ExternalAbstractEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfExternalAbstractEntity = object :
        EntityInsertAdapter<ExternalAbstractEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `external_abstract_entity` (`id`,`category`,`label`,`comment`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExternalAbstractEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.category)
        statement.bindText(3, entity.label)
        statement.bindText(4, entity.comment)
      }
    }
    this.__insertAdapterOfExternalAbstractEntity_1 = object :
        EntityInsertAdapter<ExternalAbstractEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `external_abstract_entity` (`id`,`category`,`label`,`comment`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExternalAbstractEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.category)
        statement.bindText(3, entity.label)
        statement.bindText(4, entity.comment)
      }
    }
  }

  public override suspend fun insert(externalAbstractEntity: ExternalAbstractEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfExternalAbstractEntity.insert(_connection, externalAbstractEntity)
  }

  public override suspend fun insertAll(items: List<ExternalAbstractEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfExternalAbstractEntity_1.insert(_connection, items)
  }

  public override suspend fun getAllByCategory(category: String): List<ExternalAbstractEntity> {
    val _sql: String =
        "SELECT * FROM external_abstract_entity WHERE category = ? ORDER BY label ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, category)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _result: MutableList<ExternalAbstractEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExternalAbstractEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpComment: String
          _tmpComment = _stmt.getText(_columnIndexOfComment)
          _item = ExternalAbstractEntity(_tmpId,_tmpCategory,_tmpLabel,_tmpComment)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<ExternalAbstractEntity> {
    val _sql: String = "SELECT * FROM external_abstract_entity ORDER BY id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _result: MutableList<ExternalAbstractEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExternalAbstractEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpComment: String
          _tmpComment = _stmt.getText(_columnIndexOfComment)
          _item = ExternalAbstractEntity(_tmpId,_tmpCategory,_tmpLabel,_tmpComment)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
