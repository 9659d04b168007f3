/*
 * Keeps which home tab is selected, starting at TXT2IMG. Besides bar clicks, it switches to the
 * txt2img tab whenever GenerationFormUpdateEvent's txt2img stream emits, which the gallery detail
 * screen triggers when it sends a result.
 */
package com.jalrilio.aisdv1.presentation.screen.home

import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.presentation.core.GenerationFormUpdateEvent
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.EmptyEffect
import com.jalrilio.android.core.mvi.MviIntent
import com.jalrilio.android.core.mvi.MviState
import com.jalrilio.android.core.mvi.MviViewModel
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

/**
 * label is the string resource shown under each bottom bar item, and the entry order is the bar
 * order.
 */
enum class HomeTab(val label: Int) {
    TXT2IMG(LocalizationR.string.home_tab_txt_to_img),
    GALLERY(LocalizationR.string.home_tab_gallery),
    SETTINGS(LocalizationR.string.home_tab_settings),
}

data class HomeNavigationState(val tab: HomeTab = HomeTab.TXT2IMG) : MviState

data class HomeNavigationIntent(val tab: HomeTab) : MviIntent

class HomeNavigationViewModel(
    generationFormUpdateEvent: GenerationFormUpdateEvent,
    preferenceManager: PreferenceManager,
    dispatchersProvider: DispatchersProvider,
    schedulersProvider: SchedulersProvider,
    router: MainRouter,
) : MviViewModel<HomeNavigationState, HomeNavigationIntent, EmptyEffect>(HomeNavigationState()) {

    init {
        // A result sent back from the gallery opens the form that takes it.
        generationFormUpdateEvent.observeTxt2ImgForm()
            .observeOn(schedulersProvider.ui)
            .subscribe { processIntent(HomeNavigationIntent(HomeTab.TXT2IMG)) }
            .addToDisposable()
    }

    /**
     * Every intent replaces the tab, including a repeat of the current one.
     */
    override fun processIntent(intent: HomeNavigationIntent) = updateState { it.copy(tab = intent.tab) }
}
