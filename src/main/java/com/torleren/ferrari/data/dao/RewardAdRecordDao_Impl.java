/*
 * Room data access for reward_ad_record: insert and update write a RewardAdRecord through prepared
 * statements inside a transaction, and queryRecordsSince returns one user's rows whose date is on
 * or after a given time. All three return a fromCallable Single, so nothing touches the database
 * until subscription, and the work then runs on the subscribing thread.
 */
package com.torleren.ferrari.data.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.torleren.ferrari.data.TimestampConverter;
import com.torleren.ferrari.data.entity.RewardAdRecord;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class RewardAdRecordDao_Impl implements RewardAdRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RewardAdRecord> __insertionAdapterOfRewardAdRecord;

  /**
   * Converts dates to nullable Long timestamps for every write and for the query argument, and
   * back when reading rows.
   */
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final EntityDeletionOrUpdateAdapter<RewardAdRecord> __updateAdapterOfRewardAdRecord;

  public RewardAdRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRewardAdRecord = new EntityInsertionAdapter<RewardAdRecord>(__db) {
      @Override
      public String createQuery() {
        // An existing key is overwritten rather than rejected, and nullif(?, 0) turns an id of 0
        // into NULL before it reaches the table.
        return "INSERT OR REPLACE INTO `reward_ad_record` (`userId`,`times`,`date`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RewardAdRecord value) {
        stmt.bindLong(1, value.getUserId());
        // The count property is stored in the times column.
        stmt.bindLong(2, value.getCount());
        final Long _tmp;
        _tmp = __timestampConverter.toTimestamp(value.getDate());
        // A null timestamp goes in as SQL NULL, since bindLong only takes a primitive long.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__updateAdapterOfRewardAdRecord = new EntityDeletionOrUpdateAdapter<RewardAdRecord>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id get the same value, so the key never changes; a unique conflict
        // makes OR REPLACE delete the clashing row instead of failing.
        return "UPDATE OR REPLACE `reward_ad_record` SET `userId` = ?,`times` = ?,`date` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RewardAdRecord value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getCount());
        final Long _tmp;
        _tmp = __timestampConverter.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getId());
        // Matches the row to change; an id without a row updates nothing.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public Single<Long> insert(final RewardAdRecord record) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The rowid of the written row, including when an older row was replaced.
          long _result = __insertionAdapterOfRewardAdRecord.insertAndReturnId(record);
          // Skipped when the insert throws, and endTransaction then rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> update(final RewardAdRecord record) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle gives the count of changed rows, such as 0 when the id is not in the table.
          _total +=__updateAdapterOfRewardAdRecord.handle(record);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<RewardAdRecord>> queryRecordsSince(final int userId, final Date date) {
    // NULL dates fail date >= ?, and a null date argument makes every row fail it.
    final String _sql = "SELECT * FROM reward_ad_record WHERE userId = ? AND date >= ?";
    // Taken from Room's statement pool for two arguments; finalize returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding happens at the call, before the Single is subscribed.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final Long _tmp;
    _tmp = __timestampConverter.toTimestamp(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return Single.fromCallable(new Callable<List<RewardAdRecord>>() {
      @Override
      public List<RewardAdRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Lookup by column name keeps the mapping independent of the column order of SELECT *; a
          // missing column throws.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<RewardAdRecord> _result = new ArrayList<RewardAdRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RewardAdRecord _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new RewardAdRecord(_tmpId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            final Date _tmpDate;
            final Long _tmp_1;
            // Because getLong cannot return null, isNull decides first and the converter receives
            // a null Long.
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = __timestampConverter.toDate(_tmp_1);
            _item.setDate(_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when building an item throws.
          _cursor.close();
        }
      }

      // Release waits for the Single to be collected, so each new subscription reruns the same
      // bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
