/*
 * Drives the settings screen of the whole activity under Robolectric against a StubServer, whose
 * URL is stored in the CloudUrls.PROPERTY system property. Each test writes preferences through
 * the app's global Koin context before calling openSettings, so the screen opens with them. It
 * then acts on Compose semantics nodes and checks the outcome in the stub server, the Room DAOs or
 * the text on screen, with database reads going through io().
 */
package com.jalrilio.aisdv1.presentation

import android.graphics.BitmapFactory
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.app.AiStableDiffusionActivity
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.core.imageprocessing.R
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import com.jalrilio.aisdv1.network.CloudUrls
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionModelDao
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import stub.server.StubServer
import java.net.URL

@RunWith(AndroidJUnit4::class)
class SettingsTest {

    /**
     * Built with the test instance, which is before the rule launches the activity, so the
     * property is already set when the app starts.
     */
    private val server = StubServer.start().also { System.setProperty(CloudUrls.PROPERTY, it.url()) }

    @get:Rule
    val compose = createAndroidComposeRule<AiStableDiffusionActivity>()

    @After
    fun stop() = server.stop()

    private val koin get() = GlobalContext.get()

    private fun openSettings(navigate: MainRouterAction = { navigateToHomeScreen() }) {
        compose.open(navigate)
        compose.waitUntilShown("Settings")
        compose.onNodeWithText("Settings").performClick()
    }

    /**
     * Subscribes on the IO scheduler and blocks, which keeps Room queries off the test thread that
     * Robolectric runs as the main thread.
     */
    private fun <T : Any> Single<T>.io() = subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Matches by substring and scrolls first, because a settings row may lie below the visible
     * part of the list.
     */
    private fun click(text: String) = compose.onNodeWithText(text, substring = true).performScrollTo().performClick()

    @Test
    fun a1111ModelChoiceCacheClearingAndTogglesAcrossRestart() {
        koin.get<PreferenceManager>().automatic1111ServerUrl = server.url()
        // The loader that follows the splash caches the server's models and checkpoint.
        openSettings { navigateToPostSplashConfigLoader() }
        compose.waitUntilShown("v1-5-pruned-emaonly")
        click("Model")
        compose.waitUntilShown("dreamshaper_8")
        click("dreamshaper_8")
        // Polls the stub's options endpoint until it holds the chosen checkpoint, which shows the
        // choice reached the server and not only the screen.
        compose.waitUntil(10_000) { "dreamshaper_8" in URL(server.url() + "sdapi/v1/options").readText() }
        // The picker closes and the model setting shows the new checkpoint.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("v1-5", substring = true).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("dreamshaper_8", substring = true).assertExists()
        // The top bar of text to image follows.
        compose.onNodeWithText("Text to image").performClick()
        compose.waitUntilShown("dreamshaper_8")
        compose.onNodeWithText("Settings").performClick()

        click("Clear cache")
        val models = koin.get<StableDiffusionModelDao>()
        // Polled for up to 10 seconds, since the cached model table need not be empty yet when the
        // click returns.
        compose.waitUntil(10_000) { models.queryAll().io().isEmpty() }

        click("Auto save")
        // The click assumes Auto save starts on. After the activity is recreated the switch must
        // read off, so the value has to outlive the activity.
        compose.activityRule.scenario.recreate()
        openSettings()
        compose.onNodeWithText("Auto save").performScrollTo().assertIsOff()
    }

    @Test
    fun stabilityAiCreditsShowTheAccountBalance() {
        koin.get<PreferenceManager>().apply {
            source = ServerSource.STABILITY_AI
            stabilityAiApiKey = StubServer.API_KEY
        }
        openSettings()
        // Passes only once the screen shows the balance that the stub server reports for this key.
        compose.waitUntilShown("25.5")
    }

    @Test
    fun versionTapsUnlockTheDebugMenuWhoseActionsWork() {
        openSettings()
        // Six taps must leave the menu hidden; the seventh tap unlocks it.
        repeat(6) { click("Version") }
        compose.onNodeWithText("Debug menu").assertDoesNotExist()
        click("Version")
        click("Debug menu")
        compose.onNodeWithText("Insert bad base64").performClick()
        val results = koin.get<GenerationResultRepository>()
        compose.waitUntil(10_000) { results.getAll().io().isNotEmpty() }
        // The stored image, decoded by the app's converter, must have the same pixels as the
        // ic_broken drawable, which is the fallback for unreadable Base64.
        val image = koin.get<Base64ToBitmapConverter>()(results.getAll().io().single().image).blockingGet()
        assertTrue(image.sameAs(BitmapFactory.decodeResource(compose.activity.resources, R.drawable.ic_broken)))

        compose.onNodeWithText("Logger").performClick()
        compose.waitUntilShown("Inserted a result with bad base64")
    }
}
