/*
 * Holds the gallery list state: pages of saved results decoded to bitmaps, the selection, a
 * loading flag and an export count. Refresh resets everything and loads the first page. LoadMore
 * appends the next page at an offset equal to the number of items already shown. Delete and Export
 * act on the selection, or on the whole gallery when nothing is selected, and then refresh. All
 * work runs on the io scheduler and is delivered on the ui scheduler through load.
 */
package com.jalrilio.aisdv1.presentation.screen.gallery.list

import android.graphics.Bitmap
import com.jalrilio.aisdv1.core.common.schedulers.*
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.domain.feature.work.*
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.gallery.*
import com.jalrilio.aisdv1.domain.usecase.generation.GetGenerationResultPagedUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.*
import io.reactivex.rxjava3.core.*
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

data class GalleryItem(val id: Long, val prompt: String, val bitmap: Bitmap)

data class GalleryState(
    val items: List<GalleryItem> = emptyList(),
    val loading: Boolean = true,
    val selection: Set<Long> = emptySet(),
    val exportCount: Int = 0,
) : MviState

sealed interface GalleryIntent : MviIntent {
    data object Refresh : GalleryIntent
    data object LoadMore : GalleryIntent
    data object OpenDrawer : GalleryIntent
    data class Open(val id: Long) : GalleryIntent
    data class Select(val id: Long) : GalleryIntent
    /** Of the selection, or of all when nothing is selected. */
    data object Delete : GalleryIntent
    data object Export : GalleryIntent
}

class GalleryViewModel(
    dispatchersProvider: DispatchersProvider,
    private val getMediaStoreInfoUseCase: GetMediaStoreInfoUseCase,
    backgroundWorkObserver: BackgroundWorkObserver,
    preferenceManager: PreferenceManager,
    private val deleteAllGalleryUseCase: DeleteAllGalleryUseCase,
    private val deleteGalleryItemsUseCase: DeleteGalleryItemsUseCase,
    private val getGenerationResultPagedUseCase: GetGenerationResultPagedUseCase,
    private val base64ToBitmapConverter: Base64ToBitmapConverter,
    private val exporter: GalleryExporter,
    private val schedulersProvider: SchedulersProvider,
    private val mainRouter: MainRouter,
    private val drawerRouter: DrawerRouter,
) : MviViewModel<GalleryState, GalleryIntent, EmptyEffect>(GalleryState()) {

    /**
     * The current page subscription, kept so Refresh can cancel it before its items are appended
     * to the reset list.
     */
    private var pageLoad: Disposable? = null

    init {
        backgroundWorkObserver.observeResult()
            .filter { it is BackgroundWorkResult.Success }
            .observeOn(schedulersProvider.ui)
            // Not while selecting: a refresh drops the selection, and Delete would then take all.
            .subscribe({ if (currentState.selection.isEmpty()) processIntent(GalleryIntent.Refresh) }, Timber::e)
            .addToDisposable()
    }

    override fun processIntent(intent: GalleryIntent) {
        // Taken before the when, so Delete and Export see the selection as it was; null stands for
        // nothing selected.
        val selection = currentState.selection.toList().ifEmpty { null }
        when (intent) {
            GalleryIntent.Refresh -> {
                pageLoad?.dispose()
                updateState { GalleryState() }
                // The count loads alongside the first page and only sets exportCount.
                load(getMediaStoreInfoUseCase()) { count -> updateState { it.copy(exportCount = count) } }
                loadPage()
            }
            // Skipped while a page is in flight, so the grid's last-item trigger cannot start two
            // loads at the same offset.
            GalleryIntent.LoadMore -> if (!currentState.loading) loadPage()
            GalleryIntent.OpenDrawer -> drawerRouter.openDrawer()
            is GalleryIntent.Open -> if (selection != null) select(intent.id)
            else mainRouter.navigateToGalleryDetails(intent.id)
            is GalleryIntent.Select -> select(intent.id)
            // Both delete use cases return Completables; toSingleDefault(Unit) fits them to load.
            // On success the list refreshes, which also clears the selection.
            GalleryIntent.Delete -> load(
                (selection?.let(deleteGalleryItemsUseCase::invoke) ?: deleteAllGalleryUseCase()).toSingleDefault(Unit),
            ) { processIntent(GalleryIntent.Refresh) }
            // Sharing happens before the refresh, and the refresh then empties the selection.
            GalleryIntent.Export -> load(exporter(selection)) { file ->
                exporter.share(file)
                processIntent(GalleryIntent.Refresh)
            }
        }
    }

    private fun select(id: Long) = updateState {
        // Toggles membership, so selecting id 5 twice leaves the selection as it started.
        it.copy(selection = if (id in it.selection) it.selection - id else it.selection + id)
    }

    private fun loadPage() {
        updateState { it.copy(loading = true) }
        // The offset is the number of items already shown: with 40 items loaded and PAGE_SIZE 20,
        // this asks for results 40 to 59. concatMapSingle decodes them one at a time and keeps the
        // page order.
        val page = getGenerationResultPagedUseCase(PAGE_SIZE, currentState.items.size).flatMap { results ->
            Observable.fromIterable(results).concatMapSingle { result ->
                base64ToBitmapConverter(result.image).map { GalleryItem(result.id, result.prompt, it) }
            }.toList()
        }
        // A result saved since the last page moves this one by a row, so it may repeat one already shown.
        pageLoad = load(page) { items ->
            updateState { it.copy(items = (it.items + items).distinctBy(GalleryItem::id), loading = false) }
        }
    }

    /**
     * Returns the Disposable so loadPage can keep it, and also registers it so it is disposed with
     * the ViewModel.
     */
    private fun <T : Any> load(work: Single<T>, onSuccess: (T) -> Unit) = work
        .subscribeOn(schedulersProvider.io)
        .observeOn(schedulersProvider.ui)
        .subscribe(onSuccess, Timber::e)
        .also { it.addToDisposable() }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
