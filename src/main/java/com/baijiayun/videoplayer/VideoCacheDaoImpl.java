/*
 * Runs the three cache-table queries of VideoCacheDao against a Room database: an
 * insert-or-replace that returns the row id, a delete by key and a lookup by key. The insert
 * adapter and the delete statement are built once in the constructor and reused on every call,
 * while the select is prepared per call. Writes run inside a transaction that is committed only
 * when the statement returns, and every cursor and statement is released in a finally block.
 */
package com.baijiayun.videoplayer;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.baijiayun.videoplayer.cache.VideoCacheBean;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of VideoCacheDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoCacheDaoImpl implements VideoCacheDao {
  private final RoomDatabase __db;

  // Binds a bean to the INSERT OR REPLACE statement; with the unique index on key, REPLACE drops
  // an existing row with the same key, or the same _id, before the new row goes in.
  private final EntityInsertionAdapter<VideoCacheBean> __insertionAdapterOfVideoCacheBean;

  // One compiled DELETE shared between calls; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  public VideoCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoCacheBean = new EntityInsertionAdapter<VideoCacheBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id of a bean that has none yet.
        return "INSERT OR REPLACE INTO `video_cache_table` (`_id`,`key`,`timestamp`,`video_path`,`index_path`,`file_size`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCacheBean value) {
        // Positions follow the column order of the INSERT: _id, key, timestamp, video_path,
        // index_path, file_size.
        stmt.bindLong(1, value.id);
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        stmt.bindLong(3, value.timestamp);
        if (value.videoPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.videoPath);
        }
        if (value.indexPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.indexPath);
        }
        stmt.bindLong(6, value.fileSize);
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_cache_table WHERE `key` = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final VideoCacheBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row; if the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
      long _result = __insertionAdapterOfVideoCacheBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByKey(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and since key = NULL is never true in SQL, no row is deleted and the
    // result is 0.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the next call can acquire the shared statement
      // again.
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  public VideoCacheBean getByKey(final String key) {
    final String _sql = "SELECT * FROM video_cache_table WHERE `key` = ?";
    // Acquired with one bind argument and released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "video_path");
      final int _cursorIndexOfIndexPath = CursorUtil.getColumnIndexOrThrow(_cursor, "index_path");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final VideoCacheBean _result;
      // Only the first row is read, and the unique index on key allows at most one; no match,
      // which includes a null key, gives null.
      if(_cursor.moveToFirst()) {
        _result = new VideoCacheBean();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _result.key = null;
        } else {
          _result.key = _cursor.getString(_cursorIndexOfKey);
        }
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _result.videoPath = null;
        } else {
          _result.videoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        if (_cursor.isNull(_cursorIndexOfIndexPath)) {
          _result.indexPath = null;
        } else {
          _result.indexPath = _cursor.getString(_cursorIndexOfIndexPath);
        }
        _result.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column of the bean is a long or a String, which needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
