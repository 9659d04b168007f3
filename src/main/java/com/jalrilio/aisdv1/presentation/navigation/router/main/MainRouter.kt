/*
 * Turns navigation calls into NavigationEffect values on a PublishSubject, which AppNavigation
 * subscribes to. Server setup, config loading and home replace the whole stack. Gallery details,
 * debug, logger, web UI and donate are pushed on top, so back returns to the screen beneath them.
 */
package com.jalrilio.aisdv1.presentation.navigation.router.main

import com.jalrilio.aisdv1.presentation.navigation.NavigationEffect
import com.jalrilio.aisdv1.presentation.navigation.NavigationRoute
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

interface MainRouter {
    fun observe(): Observable<NavigationEffect>
    fun navigateBack()
    fun navigateToServerSetup()
    fun navigateToPostSplashConfigLoader()
    fun navigateToHomeScreen()
    fun navigateToGalleryDetails(itemId: Long)
    fun navigateToDebugMenu()
    fun navigateToLogger()
    fun navigateToWebUi()
    fun navigateToDonate()
}

class MainRouterImpl : MainRouter {

    /**
     * Nothing is buffered: an effect sent while no one is subscribed is lost.
     */
    private val effects = PublishSubject.create<NavigationEffect>()

    override fun observe(): Observable<NavigationEffect> = effects

    override fun navigateBack() = effects.onNext(NavigationEffect.Back)

    /**
     * Because the stack is cleared, back from these screens finishes the activity rather than
     * returning to splash or setup.
     */
    override fun navigateToServerSetup() = go(NavigationRoute.ServerSetup, clearStack = true)

    override fun navigateToPostSplashConfigLoader() = go(NavigationRoute.ConfigLoader, clearStack = true)

    override fun navigateToHomeScreen() = go(NavigationRoute.Home, clearStack = true)

    override fun navigateToGalleryDetails(itemId: Long) = go(NavigationRoute.GalleryDetail(itemId))

    override fun navigateToDebugMenu() = go(NavigationRoute.Debug)

    override fun navigateToLogger() = go(NavigationRoute.Logger)

    override fun navigateToWebUi() = go(NavigationRoute.WebUi)

    override fun navigateToDonate() = go(NavigationRoute.Donate)

    /**
     * clearStack defaults to false, so pushed routes stack up until a back effect or a clearing
     * route removes them.
     */
    private fun go(route: NavigationRoute, clearStack: Boolean = false) =
        effects.onNext(NavigationEffect.Navigate(route, clearStack))
}
