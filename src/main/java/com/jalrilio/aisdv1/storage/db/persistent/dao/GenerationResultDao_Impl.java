/*
 * Stores and reads GenerationResultEntity rows in the generation_results SQLite table through
 * Room, exposing every operation as an RxJava Single or Completable. Writes (insert, delete by id,
 * delete by id list, delete all) each run inside a transaction on the shared RoomDatabase that is
 * committed only after the statement succeeds, so a failure rolls it back. Reads bind their
 * arguments into a RoomSQLiteQuery when the method is called, then on subscription walk a cursor
 * and rebuild entities, turning created_at back into a Date through DateConverters and 0/1
 * integers into booleans. The insertion adapter and the two shared delete statements are built
 * once in the constructor and reused by every later call.
 */
package com.jalrilio.aisdv1.storage.db.persistent.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrilio.aisdv1.storage.converters.DateConverters;
import com.jalrilio.aisdv1.storage.db.persistent.entity.GenerationResultEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements GenerationResultDao against one RoomDatabase. Its fields are final and set in the
 * constructor, while each method call creates a new Rx source that does its database work only
 * when subscribed.
 */
@SuppressWarnings("unchecked")
public final class GenerationResultDao_Impl implements GenerationResultDao {
  /**
   * Database that every statement, cursor and transaction in this class goes through;
   * begin/setTransactionSuccessful/end calls on it bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Binds an entity to the INSERT OR REPLACE statement below and executes it; insert() relies on
   * it to return the row id.
   */
  private final EntityInsertionAdapter<GenerationResultEntity> __insertionAdapterOfGenerationResultEntity;

  /**
   * One converter instance serves both directions, dateToLong when binding created_at and
   * longToDate when reading it back, so a stored row round-trips to the same Date.
   */
  private final DateConverters __dateConverters = new DateConverters();

  /**
   * Reusable compiled statement for single-row deletes; each acquire() must be paired with
   * release() so the compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reusable compiled statement that empties the table; it has no placeholders, so nothing is
   * bound before execution.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GenerationResultDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter's SQL and bind order must agree: placeholder N in createQuery is filled by bind
    // index N.
    this.__insertionAdapterOfGenerationResultEntity = new EntityInsertionAdapter<GenerationResultEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row with an existing id is overwritten whole rather than merged.
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid: an entity with
        // id 0 becomes a new row, while one with id 42 replaces row 42. The 18 columns are listed
        // in the same order as bind indices 1 to 18.
        return "INSERT OR REPLACE INTO `generation_results` (`id`,`image_base_64`,`original_image_base_64`,`created_at`,`generation_type`,`prompt`,`negative_prompt`,`width`,`height`,`sampling_steps`,`cfg_scale`,`restore_faces`,`sampler`,`seed`,`sub_seed`,`sub_seed_strength`,`denoising_strength`,`hidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GenerationResultEntity entity) {
        // The raw id is bound even when it is 0; the nullif in the SQL, not this code, decides
        // between a new row and a replacement.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getImageBase64());
        statement.bindString(3, entity.getOriginalImageBase64());
        // created_at is stored as the long that DateConverters produces, which is also the value
        // ORDER BY created_at sorts on in the reads.
        statement.bindLong(4, __dateConverters.dateToLong(entity.getCreatedAt()));
        statement.bindString(5, entity.getGenerationType());
        statement.bindString(6, entity.getPrompt());
        statement.bindString(7, entity.getNegativePrompt());
        statement.bindLong(8, entity.getWidth());
        statement.bindLong(9, entity.getHeight());
        statement.bindLong(10, entity.getSamplingSteps());
        // The float is widened to double for binding, and the reads narrow it back with getFloat.
        statement.bindDouble(11, entity.getCfgScale());
        // Booleans are stored as 1 or 0; the reads treat any non-zero integer as true.
        final int _tmp = entity.getRestoreFaces() ? 1 : 0;
        statement.bindLong(12, _tmp);
        statement.bindString(13, entity.getSampler());
        // Seed and sub seed are bound as text, so they keep whatever string form the entity holds
        // instead of being parsed as numbers.
        statement.bindString(14, entity.getSeed());
        statement.bindString(15, entity.getSubSeed());
        statement.bindDouble(16, entity.getSubSeedStrength());
        statement.bindDouble(17, entity.getDenoisingStrength());
        final int _tmp_1 = entity.getHidden() ? 1 : 0;
        statement.bindLong(18, _tmp_1);
      }
    };
    // Delete-by-id statement with one placeholder, filled by deleteById on each call before
    // execution.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM generation_results WHERE id = ?";
        return _query;
      }
    };
    // Delete-all statement; with no WHERE clause it removes every row of generation_results.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM generation_results";
        return _query;
      }
    };
  }

  /**
   * Returns the row id of the inserted row: for an entity with id 0 this is the freshly assigned
   * id, otherwise the id it already had.
   */
  @Override
  @NonNull
  public Single<Long> insert(@NonNull final GenerationResultEntity item) {
    // fromCallable defers the insert until subscription, and each subscription runs the insert
    // again, so subscribing twice to an entity with id 0 adds two rows.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The transaction wraps the insert so that if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally rolls it back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfGenerationResultEntity.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  @NonNull
  public Completable deleteById(final long id) {
    // Completes once the delete commits; a Callable<Void> has to return null, and fromCallable
    // treats that as normal completion.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // Takes the shared compiled statement; the outer finally releases it whether the
        // transaction commits or throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The id is bound before the transaction begins; index 1 is the only placeholder in the
        // DELETE.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so deleting an id that does not exist still
            // completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    });
  }

  @Override
  @NonNull
  public Completable deleteAll() {
    // Clears the table in one transaction; an already empty table still completes normally.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // Same acquire/release pairing as deleteById: release sits in the outer finally so it runs
        // even when beginTransaction or the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits every row, newest created_at first; an empty table gives an empty list rather than an
   * error.
   */
  @Override
  @NonNull
  public Single<List<GenerationResultEntity>> query() {
    // Each column is listed and aliased explicitly, so its position in the cursor is fixed at 0 to
    // 17 and the loop below reads by constant index without name lookups. A column added to the
    // SELECT must shift the indices to match.
    final String _sql = "SELECT `generation_results`.`id` AS `id`, `generation_results`.`image_base_64` AS `image_base_64`, `generation_results`.`original_image_base_64` AS `original_image_base_64`, `generation_results`.`created_at` AS `created_at`, `generation_results`.`generation_type` AS `generation_type`, `generation_results`.`prompt` AS `prompt`, `generation_results`.`negative_prompt` AS `negative_prompt`, `generation_results`.`width` AS `width`, `generation_results`.`height` AS `height`, `generation_results`.`sampling_steps` AS `sampling_steps`, `generation_results`.`cfg_scale` AS `cfg_scale`, `generation_results`.`restore_faces` AS `restore_faces`, `generation_results`.`sampler` AS `sampler`, `generation_results`.`seed` AS `seed`, `generation_results`.`sub_seed` AS `sub_seed`, `generation_results`.`sub_seed_strength` AS `sub_seed_strength`, `generation_results`.`denoising_strength` AS `denoising_strength`, `generation_results`.`hidden` AS `hidden` FROM generation_results ORDER BY created_at DESC";
    // The query object is taken from Room's pool when query() is called, not on subscription, and
    // is returned only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs the callable again for each subscription, so every subscriber sees the
    // table as it is at that moment.
    return RxRoom.createSingle(new Callable<List<GenerationResultEntity>>() {
      @Override
      @NonNull
      public List<GenerationResultEntity> call() throws Exception {
        // false asks for the cursor without copying it into memory first, and null means the read
        // has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sizing the list by getCount avoids regrowth while rows are appended.
          final List<GenerationResultEntity> _result = new ArrayList<GenerationResultEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            // Index 0 is id, matching the first aliased column; each later index follows the
            // SELECT order.
            _tmpId = _cursor.getLong(0);
            final String _tmpImageBase64;
            _tmpImageBase64 = _cursor.getString(1);
            final String _tmpOriginalImageBase64;
            _tmpOriginalImageBase64 = _cursor.getString(2);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(3);
            // Converts the stored long back to a Date with the same converter used when binding.
            _tmpCreatedAt = __dateConverters.longToDate(_tmp);
            final String _tmpGenerationType;
            _tmpGenerationType = _cursor.getString(4);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(5);
            final String _tmpNegativePrompt;
            _tmpNegativePrompt = _cursor.getString(6);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(7);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(8);
            final int _tmpSamplingSteps;
            _tmpSamplingSteps = _cursor.getInt(9);
            final float _tmpCfgScale;
            _tmpCfgScale = _cursor.getFloat(10);
            final boolean _tmpRestoreFaces;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            // Any non-zero value reads as true, so a stored 1 restores the flag bound from true.
            _tmpRestoreFaces = _tmp_1 != 0;
            final String _tmpSampler;
            _tmpSampler = _cursor.getString(12);
            final String _tmpSeed;
            _tmpSeed = _cursor.getString(13);
            final String _tmpSubSeed;
            _tmpSubSeed = _cursor.getString(14);
            final float _tmpSubSeedStrength;
            _tmpSubSeedStrength = _cursor.getFloat(15);
            final float _tmpDenoisingStrength;
            _tmpDenoisingStrength = _cursor.getFloat(16);
            final boolean _tmpHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(17);
            _tmpHidden = _tmp_2 != 0;
            _result.add(new GenerationResultEntity(_tmpId,_tmpImageBase64,_tmpOriginalImageBase64,_tmpCreatedAt,_tmpGenerationType,_tmpPrompt,_tmpNegativePrompt,_tmpWidth,_tmpHeight,_tmpSamplingSteps,_tmpCfgScale,_tmpRestoreFaces,_tmpSampler,_tmpSeed,_tmpSubSeed,_tmpSubSeedStrength,_tmpDenoisingStrength,_tmpHidden));
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a getter or the entity constructor throws
          // partway through the rows.
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage-collected, which keeps its SQL
      // and bindings alive for every subscription to the returned Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns one page of rows, newest first: limit 20 with offset 40 yields the 41st to 60th most
   * recent rows, and an offset past the end gives an empty list. In SQLite a negative LIMIT means
   * no upper bound.
   */
  @Override
  @NonNull
  public Single<List<GenerationResultEntity>> queryPage(final int limit, final int offset) {
    // SELECT * leaves column order to the table definition, so the callable looks each column up
    // by name instead of using fixed indices.
    final String _sql = "SELECT * FROM generation_results ORDER BY created_at DESC LIMIT ? OFFSET ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // limit and offset are bound once here, so every subscription to the returned Single reads the
    // same page.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return RxRoom.createSingle(new Callable<List<GenerationResultEntity>>() {
      @Override
      @NonNull
      public List<GenerationResultEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws when a named column is missing from the result, which
          // fails the Single instead of reading a wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_base_64");
          final int _cursorIndexOfOriginalImageBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_base_64");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfGenerationType = CursorUtil.getColumnIndexOrThrow(_cursor, "generation_type");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfNegativePrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "negative_prompt");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfSamplingSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sampling_steps");
          final int _cursorIndexOfCfgScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cfg_scale");
          final int _cursorIndexOfRestoreFaces = CursorUtil.getColumnIndexOrThrow(_cursor, "restore_faces");
          final int _cursorIndexOfSampler = CursorUtil.getColumnIndexOrThrow(_cursor, "sampler");
          final int _cursorIndexOfSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "seed");
          final int _cursorIndexOfSubSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_seed");
          final int _cursorIndexOfSubSeedStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_seed_strength");
          final int _cursorIndexOfDenoisingStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "denoising_strength");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final List<GenerationResultEntity> _result = new ArrayList<GenerationResultEntity>(_cursor.getCount());
          // Each row is mapped field by field the same way as in query(), with dates and booleans
          // converted the same way.
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpImageBase64;
            _tmpImageBase64 = _cursor.getString(_cursorIndexOfImageBase64);
            final String _tmpOriginalImageBase64;
            _tmpOriginalImageBase64 = _cursor.getString(_cursorIndexOfOriginalImageBase64);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverters.longToDate(_tmp);
            final String _tmpGenerationType;
            _tmpGenerationType = _cursor.getString(_cursorIndexOfGenerationType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpNegativePrompt;
            _tmpNegativePrompt = _cursor.getString(_cursorIndexOfNegativePrompt);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpSamplingSteps;
            _tmpSamplingSteps = _cursor.getInt(_cursorIndexOfSamplingSteps);
            final float _tmpCfgScale;
            _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
            final boolean _tmpRestoreFaces;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRestoreFaces);
            _tmpRestoreFaces = _tmp_1 != 0;
            final String _tmpSampler;
            _tmpSampler = _cursor.getString(_cursorIndexOfSampler);
            final String _tmpSeed;
            _tmpSeed = _cursor.getString(_cursorIndexOfSeed);
            final String _tmpSubSeed;
            _tmpSubSeed = _cursor.getString(_cursorIndexOfSubSeed);
            final float _tmpSubSeedStrength;
            _tmpSubSeedStrength = _cursor.getFloat(_cursorIndexOfSubSeedStrength);
            final float _tmpDenoisingStrength;
            _tmpDenoisingStrength = _cursor.getFloat(_cursorIndexOfDenoisingStrength);
            final boolean _tmpHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_2 != 0;
            _result.add(new GenerationResultEntity(_tmpId,_tmpImageBase64,_tmpOriginalImageBase64,_tmpCreatedAt,_tmpGenerationType,_tmpPrompt,_tmpNegativePrompt,_tmpWidth,_tmpHeight,_tmpSamplingSteps,_tmpCfgScale,_tmpRestoreFaces,_tmpSampler,_tmpSeed,_tmpSubSeed,_tmpSubSeedStrength,_tmpDenoisingStrength,_tmpHidden));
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

  /**
   * Emits the single row with the given id. When no row matches, the Single fails with
   * EmptyResultSetException instead of emitting null.
   */
  @Override
  @NonNull
  public Single<GenerationResultEntity> queryById(final long id) {
    // LIMIT 1 stops after the first match; because id is the insert key and OR REPLACE overwrites
    // duplicates, at most one row is expected.
    final String _sql = "SELECT * FROM generation_results WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<GenerationResultEntity>() {
      @Override
      @NonNull
      public GenerationResultEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_base_64");
          final int _cursorIndexOfOriginalImageBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_base_64");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfGenerationType = CursorUtil.getColumnIndexOrThrow(_cursor, "generation_type");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfNegativePrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "negative_prompt");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfSamplingSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sampling_steps");
          final int _cursorIndexOfCfgScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cfg_scale");
          final int _cursorIndexOfRestoreFaces = CursorUtil.getColumnIndexOrThrow(_cursor, "restore_faces");
          final int _cursorIndexOfSampler = CursorUtil.getColumnIndexOrThrow(_cursor, "sampler");
          final int _cursorIndexOfSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "seed");
          final int _cursorIndexOfSubSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_seed");
          final int _cursorIndexOfSubSeedStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_seed_strength");
          final int _cursorIndexOfDenoisingStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "denoising_strength");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final GenerationResultEntity _result;
          // moveToFirst returns false on an empty cursor, which leaves _result null and leads to
          // the exception below.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpImageBase64;
            _tmpImageBase64 = _cursor.getString(_cursorIndexOfImageBase64);
            final String _tmpOriginalImageBase64;
            _tmpOriginalImageBase64 = _cursor.getString(_cursorIndexOfOriginalImageBase64);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverters.longToDate(_tmp);
            final String _tmpGenerationType;
            _tmpGenerationType = _cursor.getString(_cursorIndexOfGenerationType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpNegativePrompt;
            _tmpNegativePrompt = _cursor.getString(_cursorIndexOfNegativePrompt);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpSamplingSteps;
            _tmpSamplingSteps = _cursor.getInt(_cursorIndexOfSamplingSteps);
            final float _tmpCfgScale;
            _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
            final boolean _tmpRestoreFaces;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRestoreFaces);
            _tmpRestoreFaces = _tmp_1 != 0;
            final String _tmpSampler;
            _tmpSampler = _cursor.getString(_cursorIndexOfSampler);
            final String _tmpSeed;
            _tmpSeed = _cursor.getString(_cursorIndexOfSeed);
            final String _tmpSubSeed;
            _tmpSubSeed = _cursor.getString(_cursorIndexOfSubSeed);
            final float _tmpSubSeedStrength;
            _tmpSubSeedStrength = _cursor.getFloat(_cursorIndexOfSubSeedStrength);
            final float _tmpDenoisingStrength;
            _tmpDenoisingStrength = _cursor.getFloat(_cursorIndexOfDenoisingStrength);
            final boolean _tmpHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_2 != 0;
            _result = new GenerationResultEntity(_tmpId,_tmpImageBase64,_tmpOriginalImageBase64,_tmpCreatedAt,_tmpGenerationType,_tmpPrompt,_tmpNegativePrompt,_tmpWidth,_tmpHeight,_tmpSamplingSteps,_tmpCfgScale,_tmpRestoreFaces,_tmpSampler,_tmpSeed,_tmpSubSeed,_tmpSubSeedStrength,_tmpDenoisingStrength,_tmpHidden);
          } else {
            _result = null;
          }
          // The exception message carries the query SQL, with the id bound as a parameter rather
          // than written into the text.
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

  /**
   * Looks up several rows at once; ids with no row are skipped, a repeated id still matches its
   * row once, and with no ORDER BY the row order is whatever SQLite returns.
   */
  @Override
  @NonNull
  public Single<List<GenerationResultEntity>> queryByIdList(@NonNull final List<Long> idList) {
    // The IN list is sized to the input: for ids [3, 7, 9] the SQL ends with "IN (?,?,?)" and 3, 7
    // and 9 are bound to indices 1, 2 and 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM generation_results WHERE id IN (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per id; the pooled query is acquired with exactly this many slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The list is read and bound now, so changes made to it after queryByIdList returns do not
    // affect the query. Each element is unboxed to long, so a null element throws
    // NullPointerException here, before any Single exists.
    for (long _item : idList) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<GenerationResultEntity>>() {
      @Override
      @NonNull
      public List<GenerationResultEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_base_64");
          final int _cursorIndexOfOriginalImageBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_base_64");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfGenerationType = CursorUtil.getColumnIndexOrThrow(_cursor, "generation_type");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfNegativePrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "negative_prompt");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfSamplingSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "sampling_steps");
          final int _cursorIndexOfCfgScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cfg_scale");
          final int _cursorIndexOfRestoreFaces = CursorUtil.getColumnIndexOrThrow(_cursor, "restore_faces");
          final int _cursorIndexOfSampler = CursorUtil.getColumnIndexOrThrow(_cursor, "sampler");
          final int _cursorIndexOfSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "seed");
          final int _cursorIndexOfSubSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_seed");
          final int _cursorIndexOfSubSeedStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_seed_strength");
          final int _cursorIndexOfDenoisingStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "denoising_strength");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          // Rows are appended in cursor order; the list can be shorter than idList when ids are
          // missing or repeated.
          final List<GenerationResultEntity> _result = new ArrayList<GenerationResultEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpImageBase64;
            _tmpImageBase64 = _cursor.getString(_cursorIndexOfImageBase64);
            final String _tmpOriginalImageBase64;
            _tmpOriginalImageBase64 = _cursor.getString(_cursorIndexOfOriginalImageBase64);
            final Date _tmpCreatedAt;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = __dateConverters.longToDate(_tmp);
            final String _tmpGenerationType;
            _tmpGenerationType = _cursor.getString(_cursorIndexOfGenerationType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpNegativePrompt;
            _tmpNegativePrompt = _cursor.getString(_cursorIndexOfNegativePrompt);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpSamplingSteps;
            _tmpSamplingSteps = _cursor.getInt(_cursorIndexOfSamplingSteps);
            final float _tmpCfgScale;
            _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
            final boolean _tmpRestoreFaces;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRestoreFaces);
            _tmpRestoreFaces = _tmp_1 != 0;
            final String _tmpSampler;
            _tmpSampler = _cursor.getString(_cursorIndexOfSampler);
            final String _tmpSeed;
            _tmpSeed = _cursor.getString(_cursorIndexOfSeed);
            final String _tmpSubSeed;
            _tmpSubSeed = _cursor.getString(_cursorIndexOfSubSeed);
            final float _tmpSubSeedStrength;
            _tmpSubSeedStrength = _cursor.getFloat(_cursorIndexOfSubSeedStrength);
            final float _tmpDenoisingStrength;
            _tmpDenoisingStrength = _cursor.getFloat(_cursorIndexOfDenoisingStrength);
            final boolean _tmpHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_2 != 0;
            _result.add(new GenerationResultEntity(_tmpId,_tmpImageBase64,_tmpOriginalImageBase64,_tmpCreatedAt,_tmpGenerationType,_tmpPrompt,_tmpNegativePrompt,_tmpWidth,_tmpHeight,_tmpSamplingSteps,_tmpCfgScale,_tmpRestoreFaces,_tmpSampler,_tmpSeed,_tmpSubSeed,_tmpSubSeedStrength,_tmpDenoisingStrength,_tmpHidden));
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

  /**
   * Deletes every row whose id is in the list. Unlike queryByIdList, the SQL is built and the ids
   * are bound inside the callable, so the list is read at subscription time, not when this method
   * is called.
   */
  @Override
  @NonNull
  public Completable deleteByIdList(@NonNull final List<Long> idList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The placeholder string is built the same way as in queryByIdList: three ids produce "IN
        // (?,?,?)", bound from index 1 upward.
        _stringBuilder.append("DELETE FROM generation_results WHERE id IN (");
        final int _inputSize = idList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled afresh on each subscription, because its placeholder count
        // depends on the list size, unlike the fixed-shape shared statements used by deleteById
        // and deleteAll.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each Long is unboxed when bound, so a null element fails the Completable with
        // NullPointerException before any transaction starts.
        for (long _item : idList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // The whole IN delete runs as one statement in one transaction, so either all matching
        // rows are removed or, if it throws, none are.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Reports no converter classes that must be supplied to the database from outside; the list
   * returned by Collections.emptyList cannot be modified.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
