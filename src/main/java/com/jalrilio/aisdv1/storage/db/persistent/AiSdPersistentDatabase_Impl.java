/*
 * Implements AiSdPersistentDatabase for Room with the single generation_results table. The open
 * helper creates that table, hooks change tracking when the database opens and builds the SQLite
 * helper from the configuration. The one DAO is created lazily once. clearAllTables empties the
 * table inside a transaction and must run off the main thread.
 */
package com.jalrilio.aisdv1.storage.db.persistent;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalrilio.aisdv1.storage.db.persistent.dao.GenerationResultDao;
import com.jalrilio.aisdv1.storage.db.persistent.dao.GenerationResultDao_Impl;

import java.util.HashMap;

/** Written by hand in the form that Room's compiler generates. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AiSdPersistentDatabase_Impl extends AiSdPersistentDatabase {
  // volatile for the double-checked lazy creation in generationResultDao.
  private volatile GenerationResultDao _generationResultDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after the newest row is deleted.
        // created_at holds epoch milliseconds via DateConverters, booleans are stored as 0 or 1,
        // and floats as REAL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `generation_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_base_64` TEXT NOT NULL, `original_image_base_64` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `generation_type` TEXT NOT NULL, `prompt` TEXT NOT NULL, `negative_prompt` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `sampling_steps` INTEGER NOT NULL, `cfg_scale` REAL NOT NULL, `restore_faces` INTEGER NOT NULL, `sampler` TEXT NOT NULL, `seed` TEXT NOT NULL, `sub_seed` TEXT NOT NULL, `sub_seed_strength` REAL NOT NULL, `denoising_strength` REAL NOT NULL, `hidden` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this when it recreates the database instead of migrating, which
        // removes every saved result.
        db.execSQL("DROP TABLE IF EXISTS `generation_results`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Without this, observers of generation_results are never told the table changed.
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ai_sd_persistent_1", "ai_sd_persistent_1");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "generation_results");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The single DELETE runs in a transaction. Unlike the cache database, no checkpoint or
      // VACUUM follows it.
      _db.execSQL("DELETE FROM `generation_results`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public GenerationResultDao generationResultDao() {
    if (_generationResultDao == null) {
      synchronized (this) {
        if (_generationResultDao == null) _generationResultDao = new GenerationResultDao_Impl(this);
      }
    }
    return _generationResultDao;
  }
}
