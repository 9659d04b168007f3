/*
 * Lists the screens the app can show and the navigation effects that change its back stack.
 */
package com.jalrilio.aisdv1.presentation.navigation

sealed interface NavigationRoute {
    data object Splash : NavigationRoute
    data object ServerSetup : NavigationRoute
    data object ConfigLoader : NavigationRoute
    data object Home : NavigationRoute
    /**
     * A data class, so each gallery item id forms its own route. The other routes take no
     * arguments and are objects.
     */
    data class GalleryDetail(val itemId: Long) : NavigationRoute
    data object Debug : NavigationRoute
    data object Logger : NavigationRoute
    data object WebUi : NavigationRoute
    data object Donate : NavigationRoute
}

sealed interface NavigationEffect {
    /**
     * Removes the top screen, or finishes the activity when only one screen is left.
     */
    data object Back : NavigationEffect

    /** Opens [route]; with [clearStack] it becomes the only screen. */
    data class Navigate(val route: NavigationRoute, val clearStack: Boolean = false) : NavigationEffect
}
