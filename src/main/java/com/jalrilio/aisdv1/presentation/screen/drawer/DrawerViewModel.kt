/*
 * Maps drawer intents to navigation. The only intent, OPEN_WEB_UI, goes straight to MainRouter,
 * and no state is kept beyond EmptyState.
 */
package com.jalrilio.aisdv1.presentation.screen.drawer

import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.EmptyEffect
import com.jalrilio.android.core.mvi.EmptyState
import com.jalrilio.android.core.mvi.MviIntent
import com.jalrilio.android.core.mvi.MviViewModel

enum class DrawerIntent : MviIntent { OPEN_WEB_UI }

class DrawerViewModel(
    dispatchersProvider: DispatchersProvider,
    private val router: MainRouter,
) : MviViewModel<EmptyState, DrawerIntent, EmptyEffect>(EmptyState) {

    /**
     * The when over the enum is exhaustive, so a new intent fails to compile until it is handled
     * here.
     */
    override fun processIntent(intent: DrawerIntent) = when (intent) {
        DrawerIntent.OPEN_WEB_UI -> router.navigateToWebUi()
    }
}
