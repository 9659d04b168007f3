/*
 * Walks through the first-run server setup of the whole activity against a StubServer, whose URL
 * also goes into CloudUrls.PROPERTY. The UI tests fill the form, press Connect, and wait for the
 * text of the next state, which is either an error message or the Gallery tab shown once setup
 * ends. Results are checked through PreferenceManager, the cache DAOs and files under filesDir.
 * The last test also calls SetupConnectionInterActor and the download use cases directly, for
 * sources that the form does not reach here.
 */
package com.jalrilio.aisdv1.setup

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.app.AiStableDiffusionActivity
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.interactor.settings.SetupConnectionInterActor
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.downloadable.DownloadModelUseCase
import com.jalrilio.aisdv1.domain.usecase.downloadable.GetLocalModelUseCase
import com.jalrilio.aisdv1.network.CloudUrls
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionEmbeddingDao
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionHyperNetworkDao
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionLoraDao
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionModelDao
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import stub.server.StubServer
import java.io.File

@RunWith(AndroidJUnit4::class)
class ServerSetupTest {

    private val server = StubServer.start().also { System.setProperty(CloudUrls.PROPERTY, it.url()) }

    @get:Rule
    val compose = createAndroidComposeRule<AiStableDiffusionActivity>()

    private val koin get() = GlobalContext.get()
    /**
     * Fetched again from Koin on each use, like koin.
     */
    private val preferences get() = koin.get<PreferenceManager>()

    @After
    fun stop() = server.stop()

    /**
     * Substring match, polled for up to 10 seconds.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Scrolls to Connect before clicking, then waits for the given text.
     */
    private fun connectShows(text: String) {
        compose.onNodeWithText("Connect").performScrollTo().performClick()
        waitFor(text)
    }

    @Test
    fun a1111RefusesBadUrlsThenConnectsAndFillsTheCache() {
        // Connect with an empty field gives the URL prompt. A host without a scheme then gives the
        // scheme message, and setup stays incomplete.
        connectShows("Enter the server URL")
        compose.onNodeWithText("Server URL").performTextInput(server.url().removePrefix("http://"))
        connectShows("Use http:// or https://")
        assertFalse(preferences.setupComplete)

        // Replaces the field rather than appending to it, so the scheme is not added in front of
        // the earlier text.
        compose.onNodeWithText("Server URL").performTextReplacement(server.url())
        connectShows("Gallery")
        val daos = listOf(
            koin.get<StableDiffusionModelDao>(), koin.get<StableDiffusionLoraDao>(),
            koin.get<StableDiffusionHyperNetworkDao>(), koin.get<StableDiffusionEmbeddingDao>(),
        )
        // Row counts in the order model, LoRA, hypernetwork and embedding; these are what the stub
        // serves and what the connect step cached.
        assertEquals(listOf(2, 2, 1, 2), daos.map { it.queryAll().subscribeOn(Schedulers.io()).blockingGet().size })
    }

    @Test
    fun localModelDownloadsThroughTheDialogAndUnzips() {
        compose.onNodeWithText("Local Diffusion").performClick()
        // Waits until the local model list shows its size. Connect then offers download sources
        // whose labels contain mirror/, and picking one downloads and unpacks the model.
        waitFor("1.9 GB")
        connectShows("mirror/")
        compose.onNodeWithText("mirror/", substring = true).performClick()
        waitFor("Gallery")
        val folder = File(compose.activity.filesDir, "models/sd-v1-5-onnx")
        // The unpacked weights file holds the model id as text, so a wrong folder or a file that
        // was not unpacked fails here.
        assertEquals("sd-v1-5-onnx", File(folder, "weights/unet.bin").readText())
        assertEquals(ServerSource.LOCAL to "sd-v1-5-onnx", preferences.source to preferences.localModelId)
    }

    @Test
    fun wrongKeyIsRefusedAndTheOtherSourcesConnect() {
        compose.onNodeWithText("Horde").performClick()
        compose.onNodeWithText("API key").performTextInput("wrong")
        connectShows("Refused")
        assertFalse(preferences.setupComplete)

        val key = StubServer.API_KEY
        // Picks the local model whose type is the MEDIA_PIPE name; single throws unless exactly
        // one matches.
        val mediaPipe = koin.get<GetLocalModelUseCase>()().blockingGet().single { it.type == ServerSource.MEDIA_PIPE.name }
        with(koin.get<SetupConnectionInterActor>()) {
            // mapOf keeps insertion order, so the connections run one after another in the listed
            // order.
            mapOf(
                ServerSource.SWARM_UI to connectToSwarmUi(server.url()),
                ServerSource.HORDE to connectToHorde(key),
                ServerSource.HUGGING_FACE to connectToHuggingFace(key),
                ServerSource.OPEN_AI to connectToOpenAi(key),
                ServerSource.STABILITY_AI to connectToStabilityAi(key),
                ServerSource.MEDIA_PIPE to koin.get<DownloadModelUseCase>()(mediaPipe.id, mediaPipe.sources.first())
                    .andThen(connectToMediaPipe(mediaPipe.id)),
            )
        }.forEach { (source, connection) ->
            preferences.setupComplete = false
            connection.blockingAwait()
            assertEquals(source to true, preferences.source to preferences.setupComplete)
        }
    }
}
