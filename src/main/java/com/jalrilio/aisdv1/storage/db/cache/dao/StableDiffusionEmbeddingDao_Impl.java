/*
 * Caches embedding rows (id and keyword) in the embeddings table and exposes Rx streams to add,
 * clear and read them. The constructor prepares an insertion adapter and a reusable DELETE
 * statement against one RoomDatabase. insertList and deleteAll each wrap their work in a
 * transaction, and queryAll maps every row to an entity. Nothing runs until subscription. INSERT
 * OR REPLACE never removes rows missing from a new list, so dropping stale rows requires deleteAll
 * to complete before insertList.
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

import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionEmbeddingEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StableDiffusionEmbeddingDao_Impl implements StableDiffusionEmbeddingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StableDiffusionEmbeddingEntity> __insertionAdapterOfStableDiffusionEmbeddingEntity;

  // Reusable compiled DELETE. Each acquire is paired with a release so the statement can be handed
  // out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StableDiffusionEmbeddingDao_Impl(final RoomDatabase db) {
    this.__db = db;
    // INSERT OR REPLACE overwrites a row that conflicts on a unique or primary key constraint, so
    // re-inserting a cached entry updates it rather than failing.
    this.__insertionAdapterOfStableDiffusionEmbeddingEntity = new EntityInsertionAdapter<StableDiffusionEmbeddingEntity>(db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `embeddings` (`id`,`keyword`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final StableDiffusionEmbeddingEntity entity) {
        // Positions 1 and 2 follow the INSERT column list. No null branch exists, so both getters
        // are expected to return non-null strings.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getKeyword());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM embeddings";
        return _query;
      }
    };
  }

  @Override
  public Completable insertList(final List<StableDiffusionEmbeddingEntity> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All items share one transaction. If any row fails, endTransaction runs without the
        // success flag, so the whole batch is rolled back and the Completable errors. An empty
        // list commits without writing anything.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStableDiffusionEmbeddingEntity.insert(items);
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
        // Acquired before the transaction and released in the outer finally. That way the
        // statement is returned even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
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
  public Single<List<StableDiffusionEmbeddingEntity>> queryAll() {
    final String _sql = "SELECT `embeddings`.`id` AS `id`, `embeddings`.`keyword` AS `keyword` FROM embeddings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<StableDiffusionEmbeddingEntity>>() {
      @Override
      public List<StableDiffusionEmbeddingEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized from the row count. An empty table yields an empty list, not an error, unlike
          // the single-row server configuration query.
          final List<StableDiffusionEmbeddingEntity> _result = new ArrayList<StableDiffusionEmbeddingEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StableDiffusionEmbeddingEntity _item;
            final String _tmpId;
            // Indexes 0 and 1 match the SELECT column order. Reordering the SELECT requires
            // changing these indexes.
            _tmpId = _cursor.getString(0);
            final String _tmpKeyword;
            _tmpKeyword = _cursor.getString(1);
            _item = new StableDiffusionEmbeddingEntity(_tmpId,_tmpKeyword);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage collected, so
        // resubscribing reuses it.
        _statement.release();
      }
    });
  }

  // No type converters are needed because every column is read and written as a plain string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
