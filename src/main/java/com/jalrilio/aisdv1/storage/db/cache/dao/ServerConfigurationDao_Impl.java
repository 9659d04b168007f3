/*
 * Stores and reads one server configuration row (server id and model checkpoint) in the
 * server_config table, returning RxJava types so that no database work happens until a subscriber
 * arrives. The constructor builds an insertion adapter bound to the database. insert runs that
 * adapter inside a transaction. query reads at most one row and signals EmptyResultSetException
 * when the table is empty. Both methods use the same RoomDatabase handle.
 */
package com.jalrilio.aisdv1.storage.db.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrilio.aisdv1.storage.db.cache.entity.ServerConfigurationEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerConfigurationDao_Impl implements ServerConfigurationDao {
  // Shared by the insertion adapter, the insert transaction and the query cursor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ServerConfigurationEntity> __insertionAdapterOfServerConfigurationEntity;

  public ServerConfigurationDao_Impl(final RoomDatabase db) {
    this.__db = db;
    // The adapter compiles the insert text and binds each entity's values by position. With INSERT
    // OR REPLACE, a row that conflicts on a unique or primary key constraint is overwritten
    // instead of raising an error.
    this.__insertionAdapterOfServerConfigurationEntity = new EntityInsertionAdapter<ServerConfigurationEntity>(db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `server_config` (`server_id`,`sd_model_checkpoint`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final ServerConfigurationEntity entity) {
        // Indexes 1 and 2 follow the column order in the INSERT text. There is no null branch, so
        // both getters are expected to return non-null strings.
        statement.bindString(1, entity.getServerId());
        statement.bindString(2, entity.getSdModelCheckpoint());
      }
    };
  }

  @Override
  public Completable insert(final ServerConfigurationEntity item) {
    // Deferred: nothing is written until subscription, and every subscription repeats the insert.
    // If the insert throws, endTransaction runs without the success flag, so the write is rolled
    // back and the Completable signals the error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfServerConfigurationEntity.insert(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Single<ServerConfigurationEntity> query() {
    final String _sql = "SELECT `server_config`.`server_id` AS `server_id`, `server_config`.`sd_model_checkpoint` AS `sd_model_checkpoint` FROM server_config LIMIT 1";
    // Takes a pooled query object with zero bind arguments. It goes back to the pool only in
    // finalize below, so the same Single can be subscribed more than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<ServerConfigurationEntity>() {
      @Override
      public ServerConfigurationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ServerConfigurationEntity _result;
          // LIMIT 1 with no ORDER BY gives at most one row, and does not fix which row when
          // several exist. Indexes 0 and 1 match the SELECT column order.
          if(_cursor.moveToFirst()) {
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(0);
            final String _tmpSdModelCheckpoint;
            _tmpSdModelCheckpoint = _cursor.getString(1);
            _result = new ServerConfigurationEntity(_tmpServerId,_tmpSdModelCheckpoint);
          } else {
            _result = null;
          }
          // An empty table ends as an error signal rather than a null value, so subscribers must
          // handle EmptyResultSetException.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
