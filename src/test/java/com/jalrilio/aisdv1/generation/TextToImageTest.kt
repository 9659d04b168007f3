/*
 * Runs TextToImageUseCase against StubServer for every ServerSource. Before each test, connect
 * points every URL, key and model id at the server, and the server stops after each test. The
 * tests check image size and that different prompts give different images, the order of horde
 * status and image, interruption of a running request, and the errors for a wrong key or a missing
 * model.
 */
package com.jalrilio.aisdv1.generation

import android.graphics.BitmapFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.domain.entity.HordeProcessStatus
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.generation.InterruptGenerationUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.ObserveHordeProcessStatusUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.TextToImageUseCase
import com.jalrilio.aisdv1.network.CloudUrls
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import retrofit2.HttpException
import stub.server.StubServer
import java.io.File
import java.util.Base64
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class TextToImageTest {

    private lateinit var server: StubServer
    /**
     * These are getters, so each use resolves from GlobalContext at that moment rather than when
     * the test instance is built.
     */
    private val koin get() = GlobalContext.get()
    private val preferences get() = koin.get<PreferenceManager>()

    /**
     * Every request asks for 320 by 192, the size the first test checks against. Steps default to
     * 3.
     */
    private fun textToImage(prompt: String, steps: Int = 3) =
        koin.get<TextToImageUseCase>()(TextToImagePayload(prompt, samplingSteps = steps, width = 320, height = 192))

    @Before
    fun connect() {
        server = StubServer.start()
        System.setProperty(CloudUrls.PROPERTY, server.url())
        preferences.apply {
            automatic1111ServerUrl = server.url()
            swarmServerUrl = server.url()
            swarmModel = "model"
            hordeApiKey = StubServer.API_KEY
            huggingFaceApiKey = StubServer.API_KEY
            openAiApiKey = StubServer.API_KEY
            stabilityAiApiKey = StubServer.API_KEY
            localModelId = "sd"
            mediaPipeModelId = "mp"
        }
        val filesDir = koin.get<android.content.Context>().filesDir
        // Creates models/sd and models/mp under filesDir, matching localModelId and
        // mediaPipeModelId above. The id absent, used later, gets no directory.
        listOf("sd", "mp").forEach { File(filesDir, "models/$it").mkdirs() }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun everySourceMakesAnImageOfTheRequestedSizeFromThePrompt() {
        ServerSource.entries.forEach { source ->
            preferences.source = source
            val images = listOf("a red fox", "a blue lake").map { prompt ->
                val bytes = Base64.getDecoder().decode(textToImage(prompt).blockingGet().single().image)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
            images.forEach { assertEquals(source.name, 320 to 192, it.width to it.height) }
            // Different prompts must give different pixels. The source name in each message tells
            // which source failed.
            assertFalse(source.name, images[0].sameAs(images[1]))
        }
    }

    @Test
    fun hordeReportsItsQueueBeforeTheImage() {
        preferences.source = ServerSource.HORDE
        val events = mutableListOf<Any>()
        // Subscribed before the request starts, so a status is recorded ahead of the image.
        koin.get<ObserveHordeProcessStatusUseCase>()().subscribe { events += it }
        events.add(textToImage("castle").blockingGet().single())
        assertEquals(HordeProcessStatus(4, 2), events.first())
        // Exactly two events mean one status report came before the single image.
        assertEquals(2, events.size)
    }

    @Test
    fun interruptStopsTheRunningA1111Generation() {
        preferences.source = ServerSource.AUTOMATIC1111
        // Runs on an io thread so this thread stays free to send interrupts, while test() records
        // the outcome.
        val running = textToImage("slow", steps = 200).subscribeOn(Schedulers.io()).test()
        val interrupt = koin.get<InterruptGenerationUseCase>()
        // Without the interrupt the stand-in takes 10 s and answers with an image.
        while (!running.await(300, TimeUnit.MILLISECONDS)) interrupt().blockingAwait()
        running.assertError(IllegalStateException::class.java)
    }

    @Test
    fun wrongKeyOrMissingModelFails() {
        preferences.source = ServerSource.OPEN_AI
        preferences.openAiApiKey = "wrong"
        textToImage("fox").test().await().assertError { it is HttpException && it.code() == 401 }
        preferences.source = ServerSource.LOCAL
        preferences.localModelId = "absent"
        // absent has no directory under models, so LOCAL must fail with IllegalStateException.
        textToImage("fox").test().await().assertError(IllegalStateException::class.java)
    }
}
