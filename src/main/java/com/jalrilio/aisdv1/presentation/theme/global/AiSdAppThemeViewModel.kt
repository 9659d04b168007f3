/*
 * Mirrors the two theme preferences into state for AiSdAppTheme. Each preference emission is
 * reduced to the two flags, and distinctUntilChanged drops repeats, so changes to unrelated
 * preferences emit nothing. The state is replaced whole on the ui scheduler. Before the first
 * emission the defaults apply, which follow the system theme.
 */
package com.jalrilio.aisdv1.presentation.theme.global

import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.common.time.TimeProvider
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.android.core.mvi.EmptyEffect
import com.jalrilio.android.core.mvi.EmptyIntent
import com.jalrilio.android.core.mvi.MviState
import com.jalrilio.android.core.mvi.MviViewModel

data class AiSdAppThemeState(
    val darkTheme: Boolean = false,
    val systemDarkTheme: Boolean = true,
) : MviState

class AiSdAppThemeViewModel(
    preferenceManager: PreferenceManager,
    dispatchersProvider: DispatchersProvider,
    schedulersProvider: SchedulersProvider,
    timeProvider: TimeProvider,
) : MviViewModel<AiSdAppThemeState, EmptyIntent, EmptyEffect>(AiSdAppThemeState()) {

    init {
        preferenceManager.observe()
            .map { AiSdAppThemeState(it.designDarkTheme, it.designUseSystemDarkTheme) }
            .distinctUntilChanged()
            .observeOn(schedulersProvider.ui)
            .subscribe { state -> updateState { state } }
            .addToDisposable()
    }
}
