/*
 * Checks the web UI and donate screens of the whole activity against a StubServer. webView()
 * searches the window's view tree for a WebView, so the test can read the URL that Robolectric's
 * shadow recorded as last loaded. The donate test stops the server partway through to reach the
 * error state.
 */
package com.jalrilio.aisdv1.presentation

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.children
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.app.AiStableDiffusionActivity
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.network.CloudUrls
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(AndroidJUnit4::class)
class WebUiAndDonateTest {

    private val server = StubServer.start().also { System.setProperty(CloudUrls.PROPERTY, it.url()) }

    @get:Rule
    val compose = createAndroidComposeRule<AiStableDiffusionActivity>()

    @After
    fun stop() = server.stop()

    /**
     * Depth first: it returns the view itself if it is a WebView, otherwise the first hit among a
     * group's children. A leaf that is not a WebView gives null.
     */
    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    @Test
    fun webUiLoadsTheSwarmUiUrl() {
        GlobalContext.get().get<PreferenceManager>().apply {
            source = ServerSource.SWARM_UI
            swarmServerUrl = server.url() + "swarm"
        }
        compose.open { navigateToWebUi() }
        // The !! fails the test if no WebView was found.
        val webView = compose.activity.window.decorView.webView()!!
        assertEquals(server.url() + "swarm", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun donateListsSupportersAndShowsRetryWhenTheServerIsDown() {
        compose.open { navigateToDonate() }
        compose.waitUntilShown("Ada")
        compose.onNodeWithText("Linus").assertExists()

        server.stop()
        // Leaves and reopens the donate screen, so its list is loaded again while the server is
        // down.
        compose.runOnUiThread { GlobalContext.get().get<MainRouter>().navigateBack() }
        compose.open { navigateToDonate() }
        compose.waitUntilShown("Retry")
        // Names from the earlier successful load must not remain on screen.
        compose.onNodeWithText("Ada").assertDoesNotExist()
    }
}
