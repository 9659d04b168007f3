/*
 * Wipes every table of the cache database and everything inside the app's cache folder while
 * keeping the folder itself. When listFiles returns null, no files are touched.
 */
package com.jalrilio.aisdv1.domain.usecase.caching

import android.content.Context
import com.jalrilio.aisdv1.storage.db.cache.AiSdCacheDatabase
import io.reactivex.rxjava3.core.Completable

interface ClearAppCacheUseCase {
    operator fun invoke(): Completable
}

class ClearAppCacheUseCaseImpl(private val database: AiSdCacheDatabase, private val context: Context) : ClearAppCacheUseCase {
    override fun invoke(): Completable = Completable.fromAction {
        database.clearAllTables()
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
