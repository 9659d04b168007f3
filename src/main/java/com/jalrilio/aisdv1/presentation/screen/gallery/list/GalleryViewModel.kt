package com.jalrilio.aisdv1.presentation.screen.gallery.list

import android.graphics.Bitmap
import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkObserver
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkResult
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteAllGalleryUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemsUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.GetMediaStoreInfoUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.GetGenerationResultPagedUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.EmptyEffect
import com.jalrilio.android.core.mvi.MviIntent
import com.jalrilio.android.core.mvi.MviState
import com.jalrilio.android.core.mvi.MviViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

data class GalleryItem(val id: Long, val prompt: String, val bitmap: Bitmap)

data class GalleryState(
    val items: List<GalleryItem> = emptyList(),
    val loading: Boolean = true,
    val endReached: Boolean = false,
    val selectionMode: Boolean = false,
    val selection: Set<Long> = emptySet(),
    val exportCount: Int = 0,
) : MviState

sealed interface GalleryIntent : MviIntent {
    data object Refresh : GalleryIntent
    data object LoadMore : GalleryIntent
    data object OpenDrawer : GalleryIntent
    data object ToggleSelectionMode : GalleryIntent
    data class Open(val id: Long) : GalleryIntent
    data class Select(val id: Long) : GalleryIntent
    data object DeleteSelection : GalleryIntent
    data object DeleteAll : GalleryIntent
    data object ExportSelection : GalleryIntent
    data object ExportAll : GalleryIntent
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

    private var pageLoad: Disposable? = null

    init {
        backgroundWorkObserver.observeResult()
            .filter { it is BackgroundWorkResult.Success }
            .observeOn(schedulersProvider.ui)
            .subscribe({ refresh() }, Timber::e)
            .addToDisposable()
    }

    override fun processIntent(intent: GalleryIntent) = when (intent) {
        GalleryIntent.Refresh -> refresh()
        GalleryIntent.LoadMore -> if (!currentState.loading && !currentState.endReached) loadPage() else Unit
        GalleryIntent.OpenDrawer -> drawerRouter.openDrawer()
        GalleryIntent.ToggleSelectionMode -> updateState {
            it.copy(selectionMode = !it.selectionMode, selection = emptySet())
        }
        is GalleryIntent.Open -> if (currentState.selectionMode) select(intent.id)
        else mainRouter.navigateToGalleryDetails(intent.id)
        is GalleryIntent.Select -> select(intent.id)
        GalleryIntent.DeleteSelection -> run(deleteGalleryItemsUseCase(currentState.selection.toList()))
        GalleryIntent.DeleteAll -> run(deleteAllGalleryUseCase())
        GalleryIntent.ExportSelection -> export(currentState.selection.toList())
        GalleryIntent.ExportAll -> export(null)
    }

    private fun select(id: Long) = updateState {
        val selection = if (id in it.selection) it.selection - id else it.selection + id
        it.copy(selectionMode = true, selection = selection)
    }

    private fun export(idList: List<Long>?) = run(exporter(idList).observeOn(schedulersProvider.ui)
        .doOnSuccess(exporter::share).ignoreElement())

    /** Does [work], then leaves selection mode and loads the gallery again. */
    private fun run(work: Completable) {
        work.subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ refresh() }, Timber::e)
            .addToDisposable()
    }

    private fun refresh() {
        pageLoad?.dispose()
        updateState { GalleryState() }
        getMediaStoreInfoUseCase()
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ count -> updateState { it.copy(exportCount = count) } }, Timber::e)
            .addToDisposable()
        loadPage()
    }

    private fun loadPage() {
        updateState { it.copy(loading = true) }
        pageLoad = getGenerationResultPagedUseCase(PAGE_SIZE, currentState.items.size)
            .flatMap { page ->
                Observable.fromIterable(page)
                    .concatMapSingle { result ->
                        base64ToBitmapConverter(result.image).map { GalleryItem(result.id, result.prompt, it) }
                    }
                    .toList()
            }
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ page ->
                updateState {
                    it.copy(items = it.items + page, loading = false, endReached = page.size < PAGE_SIZE)
                }
            }, { error ->
                Timber.e(error)
                updateState { it.copy(loading = false, endReached = true) }
            })
            .also { it.addToDisposable() }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
