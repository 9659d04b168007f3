/*
 * Tests the Room DAOs of the persistent and cache databases directly. Each test builds a fresh
 * in-memory database, so tests share no rows. Main-thread queries are allowed so that Rx results
 * can be taken with blockingGet on the test thread, and a lookup of a missing single row is
 * expected to end in EmptyResultSetException.
 */
package com.jalrilio.aisdv1.storage

import androidx.room.Room
import androidx.room.rxjava3.EmptyResultSetException
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.storage.db.cache.AiSdCacheDatabase
import com.jalrilio.aisdv1.storage.db.cache.entity.ServerConfigurationEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionEmbeddingEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionHyperNetworkEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionLoraEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionModelEntity
import com.jalrilio.aisdv1.storage.db.persistent.AiSdPersistentDatabase
import com.jalrilio.aisdv1.storage.db.persistent.entity.GenerationResultEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Date

@RunWith(AndroidJUnit4::class)
class DatabaseTest {

    /**
     * The reified type gives Room the database class to build.
     */
    private inline fun <reified T : androidx.room.RoomDatabase> db() =
        Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), T::class.java)
            .allowMainThreadQueries().build()

    /**
     * Only the prompt and time vary, so a row read back can equal a freshly built one once its id
     * is copied in.
     */
    private fun result(prompt: String, time: Long) = GenerationResultEntity(
        0, "img", "orig", Date(time), "TEXT_TO_IMAGE", prompt, "neg", 512, 256, 20, 7.5f, true,
        "Euler", "42", "7", 0.5f, 0.7f, false,
    )

    @Test
    fun generationResultsAreStoredPagedAndDeleted() {
        val dao = db<AiSdPersistentDatabase>().generationResultDao()
        // p1 to p4 have times of 1000 to 4000 ms, and insert returns each new id.
        val ids = (1..4).map { dao.insert(result("p$it", it * 1000L)).blockingGet() }

        // Ordered newest first by time.
        assertEquals(listOf("p4", "p3", "p2", "p1"), dao.query().blockingGet().map { it.prompt })
        // With p4..p1 as the order, the arguments (2, 1) skip one row and take two, giving p3 and
        // p2.
        assertEquals(listOf("p3", "p2"), dao.queryPage(2, 1).blockingGet().map { it.prompt })
        // Every column must survive the round trip; only the id differs from the built entity.
        assertEquals(result("p2", 2000L).copy(id = ids[1]), dao.queryById(ids[1]).blockingGet())
        assertEquals(2, dao.queryByIdList(ids.take(2)).blockingGet().size)

        dao.deleteById(ids[0]).blockingAwait()
        // subList(1, 3) takes the ids of p2 and p3, so only p4 remains.
        dao.deleteByIdList(ids.subList(1, 3)).blockingAwait()
        assertEquals(listOf("p4"), dao.query().blockingGet().map { it.prompt })
        // A missing id ends in an error rather than an empty or null value.
        dao.queryById(ids[0]).test().assertError(EmptyResultSetException::class.java)
        dao.deleteAll().blockingAwait()
        assertEquals(0, dao.query().blockingGet().size)
    }

    @Test
    fun cacheTablesAreReplacedAndCleared() {
        val db = db<AiSdCacheDatabase>()
        // An empty table errors in the same way.
        db.serverConfigurationDao().query().test().assertError(EmptyResultSetException::class.java)
        db.serverConfigurationDao().insert(ServerConfigurationEntity("0", "a.ckpt")).blockingAwait()
        // A second insert with the same key "0" replaces the first row, so only b.ckpt is read
        // back.
        db.serverConfigurationDao().insert(ServerConfigurationEntity("0", "b.ckpt")).blockingAwait()
        assertEquals("b.ckpt", db.serverConfigurationDao().query().blockingGet().sdModelCheckpoint)

        val model = StableDiffusionModelEntity("m", "title", "name", "hash", "sha", "file", "cfg")
        db.sdModelDao().insertList(listOf(model, model.copy(id = "n"))).blockingAwait()
        // Both rows come back, differing only in id, in the order they were inserted.
        assertEquals(listOf(model, model.copy(id = "n")), db.sdModelDao().queryAll().blockingGet())
        db.sdLoraDao().insertList(listOf(StableDiffusionLoraEntity("l", "n", "a", "p"))).blockingAwait()
        assertEquals("a", db.sdLoraDao().queryAll().blockingGet().single().alias)
        db.sdHyperNetworkDao().insertList(listOf(StableDiffusionHyperNetworkEntity("h", "n", "p"))).blockingAwait()
        assertEquals("p", db.sdHyperNetworkDao().queryAll().blockingGet().single().path)
        db.sdEmbeddingDao().insertList(listOf(StableDiffusionEmbeddingEntity("e", "kw"))).blockingAwait()
        assertEquals("kw", db.sdEmbeddingDao().queryAll().blockingGet().single().keyword)

        db.sdModelDao().deleteAll().blockingAwait()
        assertEquals(0, db.sdModelDao().queryAll().blockingGet().size)
    }
}
