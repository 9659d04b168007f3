/*
 * Checks a fresh start under Robolectric. The server setup screen appears first. After routing
 * straight to home, the Gallery and Settings tabs accept clicks, and the Menu button opens the
 * drawer with its Web UI entry.
 */
package com.jalrilio.aisdv1.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

@RunWith(AndroidJUnit4::class)
class AppStartTest {

    @get:Rule
    val compose = createAndroidComposeRule<AiStableDiffusionActivity>()

    @Test
    fun freshInstallOpensServerSetupAndHomeHasTabsAndDrawer() {
        compose.waitForIdle()
        compose.onNodeWithText("Server setup").assertExists()

        // Navigates through the router from Koin on the UI thread, skipping the setup form.
        compose.runOnUiThread { GlobalContext.get().get<MainRouter>().navigateToHomeScreen() }
        compose.onNodeWithText("Gallery").performClick()
        compose.onNodeWithText("Settings").performClick()
        // Matches the content description that HomeTopBar gives its menu button.
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Web UI").assertExists()
    }
}
