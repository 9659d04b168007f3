/*
 * Drives the text-to-image screen of the whole activity against a StubServer that is set up as an
 * AUTOMATIC1111 server through PreferenceManager, which skips setup. Each test connects, fills
 * Prompt and Width, presses Generate, and then polls the repository, the semantics tree or the
 * notifications Robolectric has recorded. The backgroundGeneration preference decides whether the
 * work runs on screen or as background work watched through BackgroundWorkObserver.
 */
package com.jalrilio.aisdv1.txt2img

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.app.AiStableDiffusionActivity
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkObserver
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections

@RunWith(AndroidJUnit4::class)
class TextToImageScreenTest {

    @get:Rule
    val compose = createAndroidComposeRule<AiStableDiffusionActivity>()

    /**
     * Unlike the other stub-server tests, this one does not put the URL into CloudUrls.PROPERTY;
     * the URL reaches the app only through connect.
     */
    private val server = StubServer.start()
    private val koin get() = GlobalContext.get()

    @After
    fun stop() = server.stop()

    private fun connect(background: Boolean, autoSave: Boolean = true) {
        koin.get<PreferenceManager>().apply {
            source = ServerSource.AUTOMATIC1111
            automatic1111ServerUrl = server.url()
            // Marking setup complete lets navigation go straight to the home screen.
            setupComplete = true
            autoSaveAiResults = autoSave
            backgroundGeneration = background
        }
        compose.runOnUiThread { koin.get<MainRouter>().navigateToHomeScreen() }
    }

    private fun generate(prompt: String, width: String) {
        // Replaces only Prompt and Width; every other field keeps its current value.
        compose.onNodeWithText("Prompt").performTextReplacement(prompt)
        compose.onNodeWithText("Width").performTextReplacement(width)
        compose.onNodeWithText("Generate").performScrollTo().performClick()
    }

    /**
     * Subscribes on the IO scheduler and blocks, keeping Room queries off the test thread.
     */
    private fun rows() = koin.get<GenerationResultRepository>().getAll().subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Reads the titles of the notifications that Robolectric's shadow of the system
     * NotificationManager holds.
     */
    private fun titles() = shadowOf(koin.get<Context>().getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }

    private fun waitFor(check: () -> Boolean) = compose.waitUntil(timeoutMillis = 10_000, condition = check)

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun twoPromptsShowTwoImagesOfTheSizeAndLandInTheGallery() {
        connect(background = false)
        generate("red fox", "256")
        // Each prompt is followed by a wait for its row, so the two generations do not overlap.
        waitFor { rows().size == 1 }
        waitFor { compose.onAllNodesWithContentDescription("red fox").fetchSemanticsNodes().isNotEmpty() }
        generate("blue whale", "320")
        waitFor { rows().size == 2 }
        // Sorting by createdAt puts the first prompt first, whatever order the repository returns.
        val (first, second) = rows().sortedBy { it.createdAt }
        assertEquals(listOf("red fox", "blue whale"), listOf(first.prompt, second.prompt))
        val bytes = Base64.decode(second.image, Base64.DEFAULT)
        // Width 320 must give a 320 pixel wide image, and the two images must differ.
        assertEquals(320, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        assertNotEquals(first.image, second.image)
    }

    @Test
    fun tooSmallWidthShowsErrorAndSendsNothing() {
        connect(background = false)
        // Width 10 is below the minimum of 64, so the form shows an error and nothing is stored.
        generate("red fox", "10")
        compose.onNodeWithText("Must be at least 64").assertExists()
        assertTrue(rows().isEmpty())
    }

    @Test
    fun withoutAutoSaveTheResultIsSavedOnlyOnRequest() {
        connect(background = false, autoSave = false)
        generate("red fox", "256")
        // Without auto save the result only offers Save, and the table stays empty until Save is
        // clicked.
        waitFor { shown("Save") }
        assertTrue(rows().isEmpty())
        compose.onNodeWithText("Save").performScrollTo().performClick()
        waitFor { rows().size == 1 }
        assertEquals("red fox", rows().single().prompt)
    }

    @Test
    fun engineWidgetShowsAndSwitchesTheServerModel() {
        connect(background = false)
        // The config loader caches the server's models; the widget then shows the current
        // checkpoint, and picking another one updates sdModel and removes the old name.
        compose.runOnUiThread { koin.get<MainRouter>().navigateToPostSplashConfigLoader() }
        waitFor { shown("v1-5-pruned-emaonly") }
        compose.onNodeWithText("v1-5-pruned-emaonly", substring = true).performClick()
        compose.onNodeWithText("dreamshaper_8", substring = true).performClick()
        waitFor { koin.get<PreferenceManager>().sdModel.startsWith("dreamshaper_8") && !shown("v1-5-pruned-emaonly") }
    }

    @Test
    fun backgroundWorkNotifiesSavesAndShowsItsResultThenFailsWhenServerIsGone() {
        // Synchronized because the subscribe callback may run on a thread other than the test
        // thread.
        val atStart = Collections.synchronizedList(mutableListOf<String>())
        // Takes a snapshot of the notification titles each time the work reports it is running, so
        // the started notification can be seen before it is replaced.
        koin.get<BackgroundWorkObserver>().observeRunning().filter { it }.subscribe { atStart += titles() }
        connect(background = true)
        generate("red fox", "256")
        generate("blue whale", "256")
        compose.onNodeWithText("Gallery").performClick()
        waitFor { rows().size == 2 && titles() == listOf("Generation finished", "Generation finished") }
        // Two generations give two snapshots that each include the started title.
        assertEquals(2, atStart.count { it == "Generation started" })
        waitFor { compose.onAllNodesWithContentDescription("Generation finished").fetchSemanticsNodes().isNotEmpty() }

        server.stop()
        compose.onNodeWithText("Text to image").performClick()
        generate("green owl", "256")
        // With the server gone, the third generation must post a failure notification, and the
        // earlier finished result must no longer be shown.
        waitFor { "Generation failed" in titles() && !shown("Generation finished") }
    }
}
