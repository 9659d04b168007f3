/*
 * Builds the home shell: a modal drawer holding DrawerScreen, a bottom bar with one item per
 * HomeTab, and the selected tab's screen below BackgroundWorkWidget. The selected tab comes from
 * HomeNavigationViewModel's state, and bar clicks go back to it as intents. The drawer is opened
 * and closed through DrawerRouter, whose stream this screen follows while in composition. This
 * lets other ViewModels, such as the gallery's, open the drawer by calling the router.
 */
package com.jalrilio.aisdv1.presentation.screen.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.screen.drawer.DrawerScreen
import com.jalrilio.aisdv1.presentation.screen.gallery.list.GalleryScreen
import com.jalrilio.aisdv1.presentation.screen.settings.SettingsScreen
import com.jalrilio.aisdv1.presentation.screen.txt2img.TextToImageScreen
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.presentation.widget.work.BackgroundWorkWidget
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

@Composable
fun HomeNavigationScreen() {
    val viewModel = koinViewModel<HomeNavigationViewModel>()
    val state by viewModel.state.collectAsState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // The router is fetched from Koin's global context once and kept across recompositions, so the
    // effect below is keyed on a stable instance.
    val drawerRouter = remember { GlobalContext.get().get<DrawerRouter>() }
    DisposableEffect(drawerRouter) {
        // Each emission says whether the drawer should be open. open and close are suspending
        // animations, so they run in the composition's coroutine scope.
        val disposable = drawerRouter.observe().subscribe { open ->
            scope.launch { if (open) drawerState.open() else drawerState.close() }
        }
        // Ends the subscription when the screen leaves composition or the router key changes.
        onDispose { disposable.dispose() }
    }
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = { ModalDrawerSheet { DrawerScreen() } },
    ) {
        Scaffold(
            bottomBar = {
                NavigationBar {
                    // Iterating entries gives each new HomeTab a bar item automatically, but the
                    // icon when below must then cover it before the code compiles.
                    HomeTab.entries.forEach { tab ->
                        NavigationBarItem(
                            selected = state.tab == tab,
                            onClick = { viewModel.processIntent(HomeNavigationIntent(tab)) },
                            icon = {
                                Icon(
                                    imageVector = when (tab) {
                                        HomeTab.TXT2IMG -> Icons.Default.Create
                                        HomeTab.GALLERY -> Icons.Default.List
                                        HomeTab.SETTINGS -> Icons.Default.Settings
                                    },
                                    contentDescription = null,
                                )
                            },
                            label = { Text(stringResource(tab.label)) },
                        )
                    }
                }
            },
        ) { padding ->
            Column(Modifier.padding(padding)) {
                BackgroundWorkWidget()
                // Only the selected tab's screen is composed. Switching tabs removes the others,
                // so their remembered state and effects start over on return.
                when (state.tab) {
                    HomeTab.TXT2IMG -> TextToImageScreen()
                    HomeTab.GALLERY -> GalleryScreen()
                    HomeTab.SETTINGS -> SettingsScreen()
                }
            }
        }
    }
}
