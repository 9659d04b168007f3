/*
 * Caches LoRA entries (id, name, alias and path) in the loras table and exposes lazy Rx operations
 * to insert a batch, delete everything and read everything. The constructor binds an insertion
 * adapter and a shared DELETE statement to one RoomDatabase. insertList and deleteAll each open
 * their own transaction. queryAll builds a pooled SELECT and maps every cursor row into an entity.
 * Because INSERT OR REPLACE only replaces conflicting rows, deleteAll has to complete before
 * insertList when old rows not in the new list must disappear.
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

import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionLoraEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StableDiffusionLoraDao_Impl implements StableDiffusionLoraDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT and binds four string columns per entity.
  private final EntityInsertionAdapter<StableDiffusionLoraEntity> __insertionAdapterOfStableDiffusionLoraEntity;

  // Reusable DELETE. Every acquire must be matched by a release so later calls can obtain it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StableDiffusionLoraDao_Impl(final RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfStableDiffusionLoraEntity = new EntityInsertionAdapter<StableDiffusionLoraEntity>(db) {
      @Override
      protected String createQuery() {
        // When a row clashes on a unique or primary key constraint, SQLite deletes the old row and
        // inserts the new one instead of failing.
        return "INSERT OR REPLACE INTO `loras` (`id`,`name`,`alias`,`path`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final StableDiffusionLoraEntity entity) {
        // Positions 1 to 4 match the INSERT column list (id, name, alias, path). Lacking a null
        // branch, each getter is expected to return a non-null string.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getAlias());
        statement.bindString(4, entity.getPath());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM loras";
        return _query;
      }
    };
  }

  @Override
  public Completable insertList(final List<StableDiffusionLoraEntity> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction covers every item. If the third of five inserts throws, the first two
        // are rolled back as well, and the Completable reports the error. An empty list commits
        // with no writes.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStableDiffusionLoraEntity.insert(items);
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
        // The statement is taken before the transaction starts and given back in the outer
        // finally. A failing delete or commit still releases it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes all rows in one statement inside the transaction. On an empty table this is
            // a no-op.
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
  public Single<List<StableDiffusionLoraEntity>> queryAll() {
    // Each column is named explicitly, so its cursor position is fixed at 0 to 3.
    final String _sql = "SELECT `loras`.`id` AS `id`, `loras`.`name` AS `name`, `loras`.`alias` AS `alias`, `loras`.`path` AS `path` FROM loras";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<StableDiffusionLoraEntity>>() {
      @Override
      public List<StableDiffusionLoraEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the cursor count. No rows gives an empty list, which completes the Single
          // normally.
          final List<StableDiffusionLoraEntity> _result = new ArrayList<StableDiffusionLoraEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StableDiffusionLoraEntity _item;
            final String _tmpId;
            // Indexes 0 to 3 follow the SELECT order (id, name, alias, path). Reordering the
            // SELECT without updating these would mix up fields.
            _tmpId = _cursor.getString(0);
            final String _tmpName;
            _tmpName = _cursor.getString(1);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(2);
            final String _tmpPath;
            _tmpPath = _cursor.getString(3);
            _item = new StableDiffusionLoraEntity(_tmpId,_tmpName,_tmpAlias,_tmpPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only once this callable is garbage collected, so repeated
        // subscriptions reuse it.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns nothing because all four columns are plain strings.
    return Collections.emptyList();
  }
}
