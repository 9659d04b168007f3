/*
 * Caches checkpoint model records (id, title, name, two hash strings, filename and config) in the
 * sd_models table behind RxJava streams for batch insert, full delete and full read. The
 * constructor ties an insertion adapter and a shared DELETE statement to one RoomDatabase handle.
 * insertList and deleteAll run their statements in transactions, so a failure leaves the table as
 * it was. queryAll turns each cursor row into an entity through seven fixed column positions.
 * Every returned stream is lazy and repeats its work per subscription. Replacing the whole cache
 * needs deleteAll to finish before insertList, since INSERT OR REPLACE keeps rows that do not
 * conflict.
 */
package com.jalrilio.aisdv1.storage.db.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionModelEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StableDiffusionModelDao_Impl implements StableDiffusionModelDao {
  private final RoomDatabase __db;

  // Compiled INSERT that binds seven string columns for each entity.
  private final EntityInsertionAdapter<StableDiffusionModelEntity> __insertionAdapterOfStableDiffusionModelEntity;

  // Shared DELETE statement. Acquire and release must be paired so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StableDiffusionModelDao_Impl(final RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfStableDiffusionModelEntity = new EntityInsertionAdapter<StableDiffusionModelEntity>(db) {
      @Override
      protected String createQuery() {
        // On a unique or primary key conflict the old row is removed and the new one inserted, so
        // re-inserting a cached model does not fail.
        return "INSERT OR REPLACE INTO `sd_models` (`id`,`title`,`name`,`hash`,`sha256`,`filename`,`config`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final StableDiffusionModelEntity entity) {
        // Positions 1 to 7 follow the INSERT column list exactly. Adding or reordering a column
        // means updating both the SQL and these indexes. No null branch exists, so every getter is
        // expected to return a non-null string.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getHash());
        statement.bindString(5, entity.getSha256());
        statement.bindString(6, entity.getFilename());
        statement.bindString(7, entity.getConfig());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sd_models";
        return _query;
      }
    };
  }

  @Override
  public Completable insertList(final List<StableDiffusionModelEntity> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Every item goes into one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole list, so a partial batch never remains.
        // An empty list commits with nothing written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStableDiffusionModelEntity.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired outside the transaction and released in the outer finally. The statement
        // returns to its owner even when executeUpdateDelete or endTransaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Clears the whole table in a single statement. Zero rows affected is not treated as
            // an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Single<List<StableDiffusionModelEntity>> queryAll() {
    // Lists all seven columns explicitly, fixing their cursor positions at 0 to 6.
    final String _sql = "SELECT `sd_models`.`id` AS `id`, `sd_models`.`title` AS `title`, `sd_models`.`name` AS `name`, `sd_models`.`hash` AS `hash`, `sd_models`.`sha256` AS `sha256`, `sd_models`.`filename` AS `filename`, `sd_models`.`config` AS `config` FROM sd_models";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<StableDiffusionModelEntity>>() {
      @Override
      public List<StableDiffusionModelEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Capacity comes from the cursor count. An empty table completes with an empty list
          // rather than signalling EmptyResultSetException.
          final List<StableDiffusionModelEntity> _result = new ArrayList<StableDiffusionModelEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StableDiffusionModelEntity _item;
            final String _tmpId;
            // Indexes 0 to 6 mirror the SELECT order (id, title, name, hash, sha256, filename,
            // config). A mismatch would silently assign values to the wrong fields.
            _tmpId = _cursor.getString(0);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(1);
            final String _tmpName;
            _tmpName = _cursor.getString(2);
            final String _tmpHash;
            _tmpHash = _cursor.getString(3);
            final String _tmpSha256;
            _tmpSha256 = _cursor.getString(4);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(5);
            final String _tmpConfig;
            _tmpConfig = _cursor.getString(6);
            // Arguments are passed in the same seven-field order as read from the cursor.
            _item = new StableDiffusionModelEntity(_tmpId,_tmpTitle,_tmpName,_tmpHash,_tmpSha256,_tmpFilename,_tmpConfig);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage collected, so the Single
        // can be subscribed again.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty list, because every column is stored and read as a String.
    return Collections.emptyList();
  }
}
