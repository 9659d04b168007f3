package com.jalrilio.aisdv1.presentation.screen.gallery.list

import androidx.compose.runtime.Composable
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.widget.toolbar.HomeTopBar
import org.koin.core.context.GlobalContext

@Composable
fun GalleryScreen() = HomeTopBar("Gallery", onMenu = { GlobalContext.get().get<DrawerRouter>().openDrawer() })
