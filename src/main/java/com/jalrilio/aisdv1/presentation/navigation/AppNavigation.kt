/*
 * Keeps a back stack of routes in Compose state and shows the route on top. MainRouter's effects,
 * handled on the main thread, either push a route, clear the stack and then push, or pop. The
 * system back button also pops while more than one entry remains. Each entry is its own
 * ViewModelStoreOwner, so a screen's view models live exactly as long as its entry.
 */
package com.jalrilio.aisdv1.presentation.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.screen.debug.DebugMenuScreen
import com.jalrilio.aisdv1.presentation.screen.donate.DonateScreen
import com.jalrilio.aisdv1.presentation.screen.gallery.detail.GalleryDetailScreen
import com.jalrilio.aisdv1.presentation.screen.home.HomeNavigationScreen
import com.jalrilio.aisdv1.presentation.screen.loader.ConfigurationLoaderScreen
import com.jalrilio.aisdv1.presentation.screen.logger.LoggerScreen
import com.jalrilio.aisdv1.presentation.screen.setup.ServerSetupScreen
import com.jalrilio.aisdv1.presentation.screen.splash.SplashScreen
import com.jalrilio.aisdv1.presentation.screen.web.webui.WebUiScreen
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.koin.core.context.GlobalContext

/** A back stack entry; its view models live until it leaves the stack. */
private class RouteEntry(val route: NavigationRoute) : ViewModelStoreOwner {
    /**
     * The store is created with its entry and cleared only where that entry is removed from the
     * stack.
     */
    override val viewModelStore = ViewModelStore()
}

/** Shows the screen on top of a back stack that [MainRouter] drives. */
@Composable
fun AppNavigation() {
    // remember does the Koin lookup once for the lifetime of this composition.
    val router = remember { GlobalContext.get().get<MainRouter>() }
    // The stack starts on the splash screen. Because it is a snapshot state list, any change to it
    // recomposes the screen.
    val stack = remember { mutableStateListOf(RouteEntry(NavigationRoute.Splash)) }
    // The cast gives null when the context is not a ComponentActivity. In that case back does
    // nothing on the last screen.
    val activity = LocalContext.current as? ComponentActivity
    // Popping clears the removed entry's view models. The last entry is never popped; the activity
    // is finished instead, so the stack is never left empty.
    val back = {
        if (stack.size > 1) stack.removeAt(stack.lastIndex).viewModelStore.clear() else activity?.finish()
    }
    // Keyed on the router, the subscription lasts while AppNavigation is composed and is disposed
    // when it leaves.
    DisposableEffect(router) {
        // MainRouterImpl's subject keeps no history, so effects sent before this subscription
        // starts are not replayed.
        val disposable = router.observe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { effect ->
                when (effect) {
                    NavigationEffect.Back -> back()
                    is NavigationEffect.Navigate -> {
                        // Clearing first leaves the new route as the only entry. For example, Home
                        // after setup gives a stack of one, so the next back finishes the
                        // activity.
                        if (effect.clearStack) {
                            // Every entry's store is cleared before the list is emptied, so no
                            // view model outlives its screen.
                            stack.forEach { it.viewModelStore.clear() }
                            stack.clear()
                        }
                        stack.add(RouteEntry(effect.route))
                    }
                }
            }
        onDispose { disposable.dispose() }
    }
    // Back handling is enabled only when more than one entry exists, so at the root the system
    // handles back itself. The finish branch of back therefore runs only for a Back effect.
    BackHandler(enabled = stack.size > 1) { back() }
    Surface(Modifier.fillMaxSize()) {
        // The stack is never empty here: it starts with one entry, and every clear is followed by
        // an add in the same handler.
        val entry = stack.last()
        // RouteEntry uses identity equality, so each entry gets its own composition. Remembered
        // state is not carried over when the top changes, even between two entries for the same
        // route.
        key(entry) {
            // View model lookups inside the screen resolve against the store of the top entry.
            CompositionLocalProvider(LocalViewModelStoreOwner provides entry) {
                when (val route = entry.route) {
                    NavigationRoute.Splash -> SplashScreen()
                    NavigationRoute.ServerSetup -> ServerSetupScreen()
                    NavigationRoute.ConfigLoader -> ConfigurationLoaderScreen()
                    NavigationRoute.Home -> HomeNavigationScreen()
                    is NavigationRoute.GalleryDetail -> GalleryDetailScreen(route.itemId)
                    NavigationRoute.Debug -> DebugMenuScreen()
                    NavigationRoute.Logger -> LoggerScreen()
                    NavigationRoute.WebUi -> WebUiScreen()
                    NavigationRoute.Donate -> DonateScreen()
                }
            }
        }
    }
}
