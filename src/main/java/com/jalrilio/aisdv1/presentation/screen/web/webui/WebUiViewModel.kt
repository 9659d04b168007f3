/*
 * Picks the web UI address once, at construction. It uses the SwarmUI server URL when SwarmUI is
 * the source; for every other source it uses the AUTOMATIC1111 server URL.
 */
package com.jalrilio.aisdv1.presentation.screen.web.webui

import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.*

data class WebUiState(val url: String) : MviState

class WebUiViewModel(
    dispatchersProvider: DispatchersProvider,
    router: MainRouter,
    preferenceManager: PreferenceManager,
) : MviViewModel<WebUiState, EmptyIntent, EmptyEffect>(
    WebUiState(
        if (preferenceManager.source == ServerSource.SWARM_UI) preferenceManager.swarmServerUrl
        else preferenceManager.automatic1111ServerUrl,
    ),
)
