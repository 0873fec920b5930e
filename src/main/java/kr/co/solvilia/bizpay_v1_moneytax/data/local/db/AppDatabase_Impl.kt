/*
 * Implements the abstract database for Room: it creates the four tables and their index, checks an
 * existing file's layout against fixed expectations, and hands out one DAO per table. Room calls
 * createOpenDelegate while opening the database. The delegate builds the tables on a fresh file
 * and drops them on a destructive reset. When Room validates the schema, it compares each table's
 * live columns and indices with the expected ones and fails on the first mismatch. The table names
 * given to the invalidation tracker and to clearAllTables must stay the same four as in the CREATE
 * statements. DAO instances are created lazily on first access and then reused.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.local.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.BankCompanyDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.BankCompanyDao_Impl
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.ExternalAbstractDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.ExternalAbstractDao_Impl
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.SmsDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.SmsDao_Impl
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.UserCompanyDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.UserCompanyDao_Impl

/**
 * Room.databaseBuilder locates this class by the AppDatabase name plus the _Impl suffix, so
 * renaming either breaks database construction.
 */
@Suppress(names = arrayOf("CAST_NEVER_SUCCEEDS"))
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built at most once, on first use, through a synchronized lazy, and receives this
   * database to run its queries.
   */
  private val _smsDao: Lazy<SmsDao> = lazy { SmsDao_Impl(this) }

  private val _bankCompanyDao: Lazy<BankCompanyDao> = lazy { BankCompanyDao_Impl(this) }

  private val _externalAbstractDao: Lazy<ExternalAbstractDao> = lazy { ExternalAbstractDao_Impl(this)
      }

  private val _userCompanyDao: Lazy<UserCompanyDao> = lazy { UserCompanyDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 plus the identity hash, passed twice as current and legacy hash; the same
    // string is written into room_master_table below, so both must change together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "11b51c08dd124fc53ecfb3371409879c", "11b51c08dd124fc53ecfb3371409879c") {
      // Runs when Room opens a file with no schema yet, and again after dropAllTables in a
      // destructive reset; IF NOT EXISTS makes a rerun over existing tables a no-op.
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT makes SQLite assign ids above every id ever used, so ids of deleted
        // messages are never reused; receivedAt is stored as an integer.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sms_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT NOT NULL, `bankCd` TEXT NOT NULL, `bankNm` TEXT NOT NULL, `body` TEXT NOT NULL, `pending` TEXT NOT NULL, `receivedAt` INTEGER NOT NULL)")
        // Non-unique index on receivedAt, mirrored in onValidateSchema; lookups and ordering by
        // that column can use it instead of a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_entity_receivedAt` ON `sms_entity` (`receivedAt`)")
        // bankCd is the primary key, so two rows with the same code conflict.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bank_company_entity` (`bankCd` TEXT NOT NULL, `bankNm` TEXT NOT NULL, `telNumber` TEXT NOT NULL, PRIMARY KEY(`bankCd`))")
        // TEXT primary keys here and below are never generated by SQLite and must be supplied with
        // each row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `external_abstract_entity` (`id` TEXT NOT NULL, `category` TEXT NOT NULL, `label` TEXT NOT NULL, `comment` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_company_entity` (`companySeq` TEXT NOT NULL, `companyName` TEXT NOT NULL, `bizGroup` TEXT NOT NULL, `bizNumber` TEXT NOT NULL, `ceoRrno` TEXT NOT NULL, `role` TEXT NOT NULL, `acSeq` TEXT NOT NULL, PRIMARY KEY(`companySeq`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room reads this hash back on later opens; INSERT OR REPLACE overwrites the single row,
        // so rebuilding after a drop leaves the current hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11b51c08dd124fc53ecfb3371409879c')")
      }

      // Removes only the four entity tables; room_master_table stays, and the next createAllTables
      // replaces its hash row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `sms_entity`")
        connection.execSQL("DROP TABLE IF EXISTS `bank_company_entity`")
        connection.execSQL("DROP TABLE IF EXISTS `external_abstract_entity`")
        connection.execSQL("DROP TABLE IF EXISTS `user_company_entity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Wires the invalidation tracker to each opened connection so that writes to the tracked
      // tables reach observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes Room's FTS sync triggers, if any, before migrations run.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected description of each table and compares it with the live schema read
      // from the connection, table by table in a fixed order; the first difference returns a
      // failure carrying both descriptions, and only a full match returns success.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsSmsEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, not-null flag, primary-key position (1 for the
        // sole key column, 0 otherwise), default value and origin.
        _columnsSmsEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsEntity.put("address", TableInfo.Column("address", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsEntity.put("bankCd", TableInfo.Column("bankCd", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsEntity.put("bankNm", TableInfo.Column("bankNm", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsEntity.put("body", TableInfo.Column("body", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsEntity.put("pending", TableInfo.Column("pending", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsEntity.put("receivedAt", TableInfo.Column("receivedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // An empty foreign-key set means the live table must have none, or validation fails.
        val _foreignKeysSmsEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSmsEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        // Must match the index created in createAllTables: same name, non-unique, one column,
        // ascending.
        _indicesSmsEntity.add(TableInfo.Index("index_sms_entity_receivedAt", false,
            listOf("receivedAt"), listOf("ASC")))
        val _infoSmsEntity: TableInfo = TableInfo("sms_entity", _columnsSmsEntity,
            _foreignKeysSmsEntity, _indicesSmsEntity)
        // read queries the connection for the named table's actual columns, foreign keys and
        // indices.
        val _existingSmsEntity: TableInfo = read(connection, "sms_entity")
        if (!_infoSmsEntity.equals(_existingSmsEntity)) {
          // The message names the table and entity class, then prints the expected and found
          // descriptions for diagnosis.
          return ValidationResult(false, """
              |sms_entity(kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity).
              | Expected:
              |""".trimMargin() + _infoSmsEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSmsEntity)
        }
        // bank_company_entity: bankCd is key position 1, with no foreign keys or indices.
        val _columnsBankCompanyEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBankCompanyEntity.put("bankCd", TableInfo.Column("bankCd", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBankCompanyEntity.put("bankNm", TableInfo.Column("bankNm", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBankCompanyEntity.put("telNumber", TableInfo.Column("telNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBankCompanyEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBankCompanyEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBankCompanyEntity: TableInfo = TableInfo("bank_company_entity",
            _columnsBankCompanyEntity, _foreignKeysBankCompanyEntity, _indicesBankCompanyEntity)
        val _existingBankCompanyEntity: TableInfo = read(connection, "bank_company_entity")
        if (!_infoBankCompanyEntity.equals(_existingBankCompanyEntity)) {
          return ValidationResult(false, """
              |bank_company_entity(kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity).
              | Expected:
              |""".trimMargin() + _infoBankCompanyEntity + """
              |
              | Found:
              |""".trimMargin() + _existingBankCompanyEntity)
        }
        // external_abstract_entity: the TEXT id is the sole key column.
        val _columnsExternalAbstractEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExternalAbstractEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExternalAbstractEntity.put("category", TableInfo.Column("category", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExternalAbstractEntity.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExternalAbstractEntity.put("comment", TableInfo.Column("comment", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExternalAbstractEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExternalAbstractEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExternalAbstractEntity: TableInfo = TableInfo("external_abstract_entity",
            _columnsExternalAbstractEntity, _foreignKeysExternalAbstractEntity,
            _indicesExternalAbstractEntity)
        val _existingExternalAbstractEntity: TableInfo = read(connection, "external_abstract_entity")
        if (!_infoExternalAbstractEntity.equals(_existingExternalAbstractEntity)) {
          return ValidationResult(false, """
              |external_abstract_entity(kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.ExternalAbstractEntity).
              | Expected:
              |""".trimMargin() + _infoExternalAbstractEntity + """
              |
              | Found:
              |""".trimMargin() + _existingExternalAbstractEntity)
        }
        // user_company_entity: seven NOT NULL TEXT columns, with companySeq alone forming the key.
        val _columnsUserCompanyEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserCompanyEntity.put("companySeq", TableInfo.Column("companySeq", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserCompanyEntity.put("companyName", TableInfo.Column("companyName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserCompanyEntity.put("bizGroup", TableInfo.Column("bizGroup", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserCompanyEntity.put("bizNumber", TableInfo.Column("bizNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserCompanyEntity.put("ceoRrno", TableInfo.Column("ceoRrno", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserCompanyEntity.put("role", TableInfo.Column("role", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserCompanyEntity.put("acSeq", TableInfo.Column("acSeq", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserCompanyEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserCompanyEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserCompanyEntity: TableInfo = TableInfo("user_company_entity",
            _columnsUserCompanyEntity, _foreignKeysUserCompanyEntity, _indicesUserCompanyEntity)
        val _existingUserCompanyEntity: TableInfo = read(connection, "user_company_entity")
        if (!_infoUserCompanyEntity.equals(_existingUserCompanyEntity)) {
          return ValidationResult(false, """
              |user_company_entity(kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.UserCompanyEntity).
              | Expected:
              |""".trimMargin() + _infoUserCompanyEntity + """
              |
              | Found:
              |""".trimMargin() + _existingUserCompanyEntity)
        }
        // Reached only when all four tables match.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Observers are notified of writes to these four tables; the empty maps mean there are no FTS
   * shadow tables or views to map onto them.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "sms_entity",
        "bank_company_entity", "external_abstract_entity", "user_company_entity")
  }

  /**
   * Deletes all rows from the four tables without dropping them; false is the no-foreign-keys
   * flag, matching the empty foreign-key sets in validation.
   */
  public override fun clearAllTables() {
    super.performClear(false, "sms_entity", "bank_company_entity", "external_abstract_entity",
        "user_company_entity")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so Room can check
   * that each is supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SmsDao::class, SmsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BankCompanyDao::class, BankCompanyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExternalAbstractDao::class,
        ExternalAbstractDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserCompanyDao::class, UserCompanyDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns no migrations, consistent with a single schema version.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val migrations: MutableList<Migration> = mutableListOf()
    return migrations
  }

  /**
   * Each getter returns the same lazily built DAO on every call.
   */
  public override fun smsDao(): SmsDao = _smsDao.value

  public override fun bankCompanyDao(): BankCompanyDao = _bankCompanyDao.value

  public override fun externalAbstractDao(): ExternalAbstractDao = _externalAbstractDao.value

  public override fun userCompanyDao(): UserCompanyDao = _userCompanyDao.value
}
