/*
 * Sets up the Room database that stores exchange records and reward ad records, each in its own
 * table with the same four columns. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, validates and opens the schema at version 1, and forwards lifecycle events to any
 * registered callbacks. The invalidation tracker watches both tables, and clearAllTables empties
 * them in one transaction. Each of the two DAO getters lazily builds one implementation tied to
 * this database.
 */
package com.torleren.ferrari.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.torleren.ferrari.data.dao.ExchangeRecordDao;
import com.torleren.ferrari.data.dao.ExchangeRecordDao_Impl;
import com.torleren.ferrari.data.dao.RewardAdRecordDao;
import com.torleren.ferrari.data.dao.RewardAdRecordDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class RedteaAppDatabase_Impl extends RedteaAppDatabase {
  /**
   * Volatile so that the unlocked read in the getter sees a fully published instance.
   */
  private volatile ExchangeRecordDao _exchangeRecordDao;

  private volatile RewardAdRecordDao _rewardAdRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; RoomOpenHelper invokes the delegate's methods as the database file is
    // created, migrated or opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables share one layout: userId and times are required integers, date is a nullable
        // integer, and id is an autoincrementing primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exchange_record` (`userId` INTEGER NOT NULL, `times` INTEGER NOT NULL, `date` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reward_ad_record` (`userId` INTEGER NOT NULL, `times` INTEGER NOT NULL, `date` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash; RoomOpenHelper compares it with the first hash passed
        // below each time the database is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c21229c4ec95183792fa68a491d53a8c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `exchange_record`");
        _db.execSQL("DROP TABLE IF EXISTS `reward_ad_record`");
        // Callbacks receive onDestructiveMigration only after both tables have been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracker are set before the callbacks run, so a
        // callback's onOpen can already use them.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs; this schema defines no
        // FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsExchangeRecord = new HashMap<String, TableInfo.Column>(4);
        // The arguments are the column name, its type, a not-null flag, a primary key position (0
        // for none) and a default value; only id has position 1.
        _columnsExchangeRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsExchangeRecord.put("times", new TableInfo.Column("times", "INTEGER", true, 0, null, 1));
        _columnsExchangeRecord.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
        _columnsExchangeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExchangeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExchangeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExchangeRecord = new TableInfo("exchange_record", _columnsExchangeRecord, _foreignKeysExchangeRecord, _indicesExchangeRecord);
        final TableInfo _existingExchangeRecord = TableInfo.read(_db, "exchange_record");
        // Any difference between the expected table and the one read from disk fails validation,
        // with both descriptions in the message, and Room then refuses to open the database.
        if (! _infoExchangeRecord.equals(_existingExchangeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "exchange_record(com.torleren.ferrari.data.model.ExchangeRecord).\n"
                  + " Expected:\n" + _infoExchangeRecord + "\n"
                  + " Found:\n" + _existingExchangeRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsRewardAdRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsRewardAdRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsRewardAdRecord.put("times", new TableInfo.Column("times", "INTEGER", true, 0, null, 1));
        _columnsRewardAdRecord.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
        _columnsRewardAdRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRewardAdRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRewardAdRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRewardAdRecord = new TableInfo("reward_ad_record", _columnsRewardAdRecord, _foreignKeysRewardAdRecord, _indicesRewardAdRecord);
        final TableInfo _existingRewardAdRecord = TableInfo.read(_db, "reward_ad_record");
        if (! _infoRewardAdRecord.equals(_existingRewardAdRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "reward_ad_record(com.torleren.ferrari.data.model.RewardAdRecord).\n"
                  + " Expected:\n" + _infoRewardAdRecord + "\n"
                  + " Found:\n" + _existingRewardAdRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c21229c4ec95183792fa68a491d53a8c", "2fdd71f06578f67ecf6e5f4634dc6ae9");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfiguration = _sqliteConfig.build();
    // The configured factory builds the helper with the database name and the callback above.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfiguration);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `exchange_record`");
      _db.execSQL("DELETE FROM `reward_ad_record`");
      // Both deletes commit together or not at all.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves the write-ahead log back into the main file, and VACUUM then shrinks
      // the file. VACUUM is skipped while an outer transaction is still open, because SQLite
      // refuses it inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are mapped; observers are notified of changes to the two named
    // tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "exchange_record","reward_ad_record");
  }

  @Override
  public ExchangeRecordDao exchangeRecordDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check inside the lock stops two threads from each building one.
    if (_exchangeRecordDao != null) {
      return _exchangeRecordDao;
    } else {
      synchronized(this) {
        if(_exchangeRecordDao == null) {
          _exchangeRecordDao = new ExchangeRecordDao_Impl(this);
        }
        return _exchangeRecordDao;
      }
    }
  }

  @Override
  public RewardAdRecordDao rewardAdRecordDao() {
    if (_rewardAdRecordDao != null) {
      return _rewardAdRecordDao;
    } else {
      // Uses the same lazy, lock-guarded creation as the exchange record DAO.
      synchronized(this) {
        if(_rewardAdRecordDao == null) {
          _rewardAdRecordDao = new RewardAdRecordDao_Impl(this);
        }
        return _rewardAdRecordDao;
      }
    }
  }
}
