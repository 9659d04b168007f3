/*
 * Keeps the settings screen's state in step with the preferences and the Stability AI credit
 * stream. It turns each SettingsIntent into a preference write, a model-list load or selection, a
 * cache clear or a navigation call. SETTINGS_SWITCHES ties each switch label to a mutable
 * preference property, so one index drives the label order, the Boolean list in SettingsState and
 * the Toggle intent. Network and disk work runs on the io scheduler and lands on the ui scheduler
 * before the state changes. The model picker is open exactly while SettingsState.models is
 * non-empty.
 */
package com.jalrilio.aisdv1.presentation.screen.settings

import com.jalrilio.aisdv1.core.common.appbuild.BuildInfoProvider
import com.jalrilio.aisdv1.core.common.schedulers.*
import com.jalrilio.aisdv1.domain.entity.*
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.caching.ClearAppCacheUseCase
import com.jalrilio.aisdv1.domain.usecase.sdmodel.*
import com.jalrilio.aisdv1.domain.usecase.stabilityai.ObserveStabilityAiCreditsUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.screen.debug.DebugMenuAccessor
import com.jalrilio.aisdv1.presentation.screen.settings.SettingsIntent.Action
import com.jalrilio.android.core.mvi.*
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

/**
 * Order matters here, because a Toggle index and a position in SettingsState.switches both point
 * into this list. Adding or reordering entries changes which preference each switch flips; for
 * example, index 2 reads and writes designDarkTheme.
 */
val SETTINGS_SWITCHES = listOf(
    LocalizationR.string.settings_item_auto_save to PreferenceManager::autoSaveAiResults,
    LocalizationR.string.settings_item_background_generation to PreferenceManager::backgroundGeneration,
    LocalizationR.string.settings_item_lf_dark_theme to PreferenceManager::designDarkTheme,
    LocalizationR.string.settings_item_lf_system_dark_theme to PreferenceManager::designUseSystemDarkTheme,
)

/**
 * version has no default and comes from the build info at construction. The other fields hold
 * placeholders until the preference stream emits, and switches starts as one false per
 * SETTINGS_SWITCHES entry so the indices line up even before then.
 */
data class SettingsState(
    val version: String,
    val source: ServerSource = ServerSource.AUTOMATIC1111,
    val sdModel: String = "",
    val switches: List<Boolean> = SETTINGS_SWITCHES.map { false },
    val developerMode: Boolean = false,
    val credits: Float? = null,
    /** The models of the open picker; none when it is closed. */
    val models: List<Pair<StableDiffusionModel, Boolean>> = emptyList(),
) : MviState

sealed interface SettingsIntent : MviIntent {
    enum class Action : SettingsIntent {
        OPEN_DRAWER, PICK_MODEL, CLEAR_CACHE, DONATE, CONFIGURATION, VERSION, DEBUG_MENU,
    }

    /**
     * index must be a valid position in SETTINGS_SWITCHES.
     */
    data class Toggle(val index: Int) : SettingsIntent
    data class SelectModel(val title: String) : SettingsIntent
}

class SettingsViewModel(
    dispatchersProvider: DispatchersProvider,
    private val getStableDiffusionModelsUseCase: GetStableDiffusionModelsUseCase,
    observeStabilityAiCreditsUseCase: ObserveStabilityAiCreditsUseCase,
    private val selectStableDiffusionModelUseCase: SelectStableDiffusionModelUseCase,
    private val clearAppCacheUseCase: ClearAppCacheUseCase,
    private val schedulers: SchedulersProvider,
    private val preferenceManager: PreferenceManager,
    private val debugMenuAccessor: DebugMenuAccessor,
    buildInfoProvider: BuildInfoProvider,
    private val mainRouter: MainRouter,
    private val drawerRouter: DrawerRouter,
) : MviViewModel<SettingsState, SettingsIntent, EmptyEffect>(SettingsState(buildInfoProvider.version)) {

    init {
        // Each preference emission overwrites source, model, switch values and developer mode, but
        // keeps version, credits and the picker list. The switches are read through the same
        // property references that the Toggle intent writes.
        preferenceManager.observe().observeOn(schedulers.ui).subscribe { prefs ->
            updateState {
                it.copy(
                    source = prefs.source,
                    sdModel = prefs.sdModel,
                    switches = SETTINGS_SWITCHES.map { it.second.get(prefs) },
                    developerMode = prefs.developerMode,
                )
            }
        }.addToDisposable()
        // Credits are fetched on io and applied on ui. An error is only logged, and in Rx it ends
        // the stream, so credits stop updating after a failure.
        observeStabilityAiCreditsUseCase().subscribeOn(schedulers.io).observeOn(schedulers.ui)
            .subscribe({ credits -> updateState { it.copy(credits = credits) } }, Timber::e)
            .addToDisposable()
    }

    /**
     * Toggle reads a preference and writes back its opposite through the listed property. The
     * state catches up through the preference stream subscribed in init, not here.
     */
    override fun processIntent(intent: SettingsIntent) = when (intent) {
        is SettingsIntent.Toggle -> SETTINGS_SWITCHES[intent.index].second
            .let { it.set(preferenceManager, !it.get(preferenceManager)) }
        is SettingsIntent.SelectModel -> selectStableDiffusionModelUseCase(intent.title).toSingleDefault(Unit)
            .subscribeUi { closePicker() }
        // PICK_MODEL toggles the picker. A non-empty list means it is open, so this closes it;
        // otherwise it loads the models, which opens it. If the load returns an empty list, the
        // picker stays closed.
        Action.PICK_MODEL -> if (currentState.models.isNotEmpty()) closePicker()
        else getStableDiffusionModelsUseCase().subscribeUi { models -> updateState { it.copy(models = models) } }
        // The empty success handler exists only to run the clear; failures are logged.
        Action.CLEAR_CACHE -> clearAppCacheUseCase().toSingleDefault(Unit).subscribeUi {}
        Action.OPEN_DRAWER -> drawerRouter.openDrawer()
        Action.DONATE -> mainRouter.navigateToDonate()
        Action.CONFIGURATION -> mainRouter.navigateToServerSetup()
        Action.VERSION -> debugMenuAccessor()
        Action.DEBUG_MENU -> mainRouter.navigateToDebugMenu()
    }

    private fun closePicker() = updateState { it.copy(models = emptyList()) }

    /**
     * Runs the Single on io and delivers on ui. It logs errors and adds the subscription to the
     * view model's disposables.
     */
    private fun <T : Any> Single<T>.subscribeUi(onSuccess: (T) -> Unit) {
        subscribeOn(schedulers.io).observeOn(schedulers.ui).subscribe(onSuccess, Timber::e).addToDisposable()
    }
}
