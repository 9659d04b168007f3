/*
 * Compose-rule helpers that wait for the start screen and then navigate through MainRouter. The
 * router runs on the UI thread, and the helpers wait for idle so callers can assert on the new
 * screen.
 */
package com.jalrilio.aisdv1.presentation

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import org.koin.core.context.GlobalContext

/** Waits for the start to reach server setup, then goes where [navigate] leads. */
typealias MainRouterAction = MainRouter.() -> Unit

fun AndroidComposeTestRule<*, *>.open(navigate: MainRouterAction) {
    waitUntilShown("Server setup")
    runOnUiThread { GlobalContext.get().get<MainRouter>().navigate() }
    waitForIdle()
}

/**
 * Substring matching also accepts longer texts that contain text. waitUntil throws if nothing
 * matches within 10 seconds.
 */
fun AndroidComposeTestRule<*, *>.waitUntilShown(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
