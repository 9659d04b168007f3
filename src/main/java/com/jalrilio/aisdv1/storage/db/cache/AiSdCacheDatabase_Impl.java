/*
 * Implements AiSdCacheDatabase for Room. The open helper creates the five cache tables and hooks
 * change tracking when the database opens. The SQLite helper is built from the configuration's
 * factory and name. TABLES drives dropping, clearing and invalidation alike, so all three always
 * cover the same tables. Each DAO is built lazily once and shared.
 */
package com.jalrilio.aisdv1.storage.db.cache;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalrilio.aisdv1.storage.db.cache.dao.ServerConfigurationDao;
import com.jalrilio.aisdv1.storage.db.cache.dao.ServerConfigurationDao_Impl;
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionEmbeddingDao;
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionEmbeddingDao_Impl;
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionHyperNetworkDao;
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionHyperNetworkDao_Impl;
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionLoraDao;
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionLoraDao_Impl;
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionModelDao;
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionModelDao_Impl;

import java.util.HashMap;

/** Written by hand in the form that Room's compiler generates. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AiSdCacheDatabase_Impl extends AiSdCacheDatabase {
  // Must name every table made in createAllTables, spelled the same way. A table missing here is
  // neither dropped, cleared nor watched for changes.
  private static final String[] TABLES = {"server_config", "sd_models", "loras", "hyper_networks", "embeddings"};

  // volatile, so a DAO assigned inside the lock is seen fully built by threads that read it
  // without locking.
  private volatile ServerConfigurationDao _serverConfigurationDao;
  private volatile StableDiffusionModelDao _sdModelDao;
  private volatile StableDiffusionLoraDao _sdLoraDao;
  private volatile StableDiffusionHyperNetworkDao _sdHyperNetworkDao;
  private volatile StableDiffusionEmbeddingDao _sdEmbeddingDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names and NOT NULL flags mirror the cache entity fields. Every column is TEXT,
        // and each table is keyed on one text column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `server_config` (`server_id` TEXT NOT NULL, `sd_model_checkpoint` TEXT NOT NULL, PRIMARY KEY(`server_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sd_models` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `name` TEXT NOT NULL, `hash` TEXT NOT NULL, `sha256` TEXT NOT NULL, `filename` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `loras` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `alias` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `hyper_networks` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `embeddings` (`id` TEXT NOT NULL, `keyword` TEXT NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this when it recreates the database instead of migrating, and then
        // calls createAllTables.
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Installs the tracking that Room uses to tell observers a table changed. Without it,
        // invalidation never fires for this database.
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ai_sd_cache_1", "ai_sd_cache_1");
    // A null config.name gives an in-memory database, as with any SupportSQLiteOpenHelper.
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views, so only the names in TABLES are
    // watched.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All deletes share one transaction. If one fails, setTransactionSuccessful is skipped and
    // endTransaction rolls every table back.
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a FULL checkpoint copies the write-ahead log into the database
      // file. It runs even when a delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an enclosing
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ServerConfigurationDao serverConfigurationDao() {
    // Double-checked creation: the unlocked test keeps later calls cheap, and the locked test
    // stops two threads from each building a DAO.
    if (_serverConfigurationDao == null) {
      synchronized (this) {
        if (_serverConfigurationDao == null) _serverConfigurationDao = new ServerConfigurationDao_Impl(this);
      }
    }
    return _serverConfigurationDao;
  }

  @Override
  public StableDiffusionModelDao sdModelDao() {
    if (_sdModelDao == null) {
      synchronized (this) {
        if (_sdModelDao == null) _sdModelDao = new StableDiffusionModelDao_Impl(this);
      }
    }
    return _sdModelDao;
  }

  @Override
  public StableDiffusionLoraDao sdLoraDao() {
    if (_sdLoraDao == null) {
      synchronized (this) {
        if (_sdLoraDao == null) _sdLoraDao = new StableDiffusionLoraDao_Impl(this);
      }
    }
    return _sdLoraDao;
  }

  @Override
  public StableDiffusionHyperNetworkDao sdHyperNetworkDao() {
    if (_sdHyperNetworkDao == null) {
      synchronized (this) {
        if (_sdHyperNetworkDao == null) _sdHyperNetworkDao = new StableDiffusionHyperNetworkDao_Impl(this);
      }
    }
    return _sdHyperNetworkDao;
  }

  @Override
  public StableDiffusionEmbeddingDao sdEmbeddingDao() {
    if (_sdEmbeddingDao == null) {
      synchronized (this) {
        if (_sdEmbeddingDao == null) _sdEmbeddingDao = new StableDiffusionEmbeddingDao_Impl(this);
      }
    }
    return _sdEmbeddingDao;
  }
}
