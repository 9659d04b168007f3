/*
 * Caches hypernetwork entries (id, name and path) in the hyper_networks table behind Rx streams
 * for batch insert, full delete and full read. One RoomDatabase handle backs three objects built
 * in the constructor: an insertion adapter, a shared DELETE statement, and a pooled SELECT created
 * per queryAll call. Writes run inside explicit transactions. Reads walk a cursor that is always
 * closed in a finally block. Each Completable or Single is lazy and repeats its database work on
 * every subscription. Clearing stale rows needs deleteAll to finish before insertList, because
 * replacement only touches conflicting rows.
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

import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionHyperNetworkEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StableDiffusionHyperNetworkDao_Impl implements StableDiffusionHyperNetworkDao {
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds three strings per entity.
  private final EntityInsertionAdapter<StableDiffusionHyperNetworkEntity> __insertionAdapterOfStableDiffusionHyperNetworkEntity;

  // Shared DELETE statement that can be reused across deleteAll subscriptions between acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StableDiffusionHyperNetworkDao_Impl(final RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfStableDiffusionHyperNetworkEntity = new EntityInsertionAdapter<StableDiffusionHyperNetworkEntity>(db) {
      @Override
      protected String createQuery() {
        // A new row that collides on a unique or primary key replaces the old one, so repeated
        // inserts of the same entry do not fail.
        return "INSERT OR REPLACE INTO `hyper_networks` (`id`,`name`,`path`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final StableDiffusionHyperNetworkEntity entity) {
        // Positions 1 to 3 follow the INSERT column list (id, name, path). There is no bindNull
        // path, so all three getters are expected to be non-null.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getPath());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hyper_networks";
        return _query;
      }
    };
  }

  @Override
  public Completable insertList(final List<StableDiffusionHyperNetworkEntity> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The whole list is written in one transaction. A failure on any item skips
        // setTransactionSuccessful, so endTransaction rolls back every row and the error reaches
        // the subscriber.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStableDiffusionHyperNetworkEntity.insert(items);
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
        // Order matters: acquire, then begin, delete and end the transaction, then release in the
        // outer finally. The statement is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row in one statement. An already empty table simply deletes nothing.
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
  public Single<List<StableDiffusionHyperNetworkEntity>> queryAll() {
    // Selects every column explicitly so cursor positions 0 to 2 are fixed.
    final String _sql = "SELECT `hyper_networks`.`id` AS `id`, `hyper_networks`.`name` AS `name`, `hyper_networks`.`path` AS `path` FROM hyper_networks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<StableDiffusionHyperNetworkEntity>>() {
      @Override
      public List<StableDiffusionHyperNetworkEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized to the row count, so an empty table produces an empty list rather than an
          // error.
          final List<StableDiffusionHyperNetworkEntity> _result = new ArrayList<StableDiffusionHyperNetworkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StableDiffusionHyperNetworkEntity _item;
            final String _tmpId;
            // Indexes 0, 1 and 2 match the SELECT order (id, name, path). Changing the SELECT
            // requires matching changes here.
            _tmpId = _cursor.getString(0);
            final String _tmpName;
            _tmpName = _cursor.getString(1);
            final String _tmpPath;
            _tmpPath = _cursor.getString(2);
            _item = new StableDiffusionHyperNetworkEntity(_tmpId,_tmpName,_tmpPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this callable is garbage collected, allowing the
        // Single to be resubscribed.
        _statement.release();
      }
    });
  }

  // Empty because every column maps directly to a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
