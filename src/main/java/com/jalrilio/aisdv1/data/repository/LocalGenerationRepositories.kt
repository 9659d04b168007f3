/*
 * Runs text-to-image on the device in two ways and returns the same result type that the remote
 * sources use. The local-diffusion repository first checks that a model folder exists under the
 * app's files. It then runs the engine with a parsed or random seed and pushes per-step progress
 * into a processor that screens can subscribe to. The MediaPipe repository builds a fresh
 * generator from the chosen model folder on every call, closes it after one image and scales the
 * output. Both encode the bitmap as a base64 PNG and wrap it with toResult from the remote
 * repositories file.
 */
package com.jalrilio.aisdv1.data.repository

import android.content.Context
import android.graphics.Bitmap
import com.google.mediapipe.framework.image.BitmapExtractor
import com.google.mediapipe.tasks.vision.imagegenerator.ImageGenerator
import com.jalrilio.aisdv1.domain.entity.LocalDiffusionStatus
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.LocalDiffusionGenerationRepository
import com.jalrilio.aisdv1.domain.repository.MediaPipeGenerationRepository
import com.jalrilio.aisdv1.feature.diffusion.LocalDiffusionEngine
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.processors.PublishProcessor
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import kotlin.random.Random

/**
 * Compresses to lossless PNG in memory, then encodes with java.util's basic Base64 encoder, which
 * adds no line breaks, so the string can go straight into a result.
 */
private fun Bitmap.toBase64Png(): String = ByteArrayOutputStream().use {
    compress(Bitmap.CompressFormat.PNG, 100, it)
    Base64.getEncoder().encodeToString(it.toByteArray())
}

/**
 * Each model lives in files/models/<id>, so the id "sd15" resolves to filesDir/models/sd15.
 */
private fun modelDirectory(context: Context, modelId: String) = File(context.filesDir, "models/$modelId")

class LocalDiffusionGenerationRepositoryImpl(
    private val context: Context,
    private val engine: LocalDiffusionEngine,
    private val preferenceManager: PreferenceManager,
) : LocalDiffusionGenerationRepository {

    // Progress goes through a PublishProcessor, so subscribers see only the steps emitted after
    // they subscribe, and nothing is replayed.
    private val status = PublishProcessor.create<LocalDiffusionStatus>()

    override fun observeStatus(): Flowable<LocalDiffusionStatus> = status

    override fun generateFromText(payload: TextToImagePayload) = Single.fromCallable {
        // An empty id would resolve to the models folder itself and could pass isDirectory, so the
        // id is tested first. A failed check throws inside fromCallable, and the Single errors.
        val directory = modelDirectory(context, preferenceManager.localModelId)
        check(preferenceManager.localModelId.isNotEmpty() && directory.isDirectory) { "No local model at $directory" }
        // A numeric seed such as "42" is used as 42L, while blank or non-numeric text gives a
        // random long.
        val bitmap = engine.generate(directory, payload, payload.seed.toLongOrNull() ?: Random.nextLong()) { step, total ->
            status.onNext(LocalDiffusionStatus(step, total))
        }
        payload.toResult(bitmap.toBase64Png())
    }

    // The engine's cancel runs only when the returned Completable is subscribed, not when
    // interrupt is called.
    override fun interrupt(): Completable = Completable.fromAction(engine::cancel)
}

class MediaPipeGenerationRepositoryImpl(
    private val context: Context,
    private val preferenceManager: PreferenceManager,
) : MediaPipeGenerationRepository {

    override fun generateFromText(payload: TextToImagePayload) = Single.fromCallable {
        val options = ImageGenerator.ImageGeneratorOptions.builder()
            .setImageGeneratorModelDirectory(modelDirectory(context, preferenceManager.mediaPipeModelId).path)
            .build()
        // A new generator is created from the options on every call and is closed by use as soon
        // as generate returns.
        val result = ImageGenerator.createFromOptions(context, options).use {
            // The generator takes an Int seed, so "42" works, but "5000000000" makes toIntOrNull
            // return null and a random Int is used instead.
            it.generate(payload.prompt, payload.samplingSteps, payload.seed.toIntOrNull() ?: Random.nextInt())
        }
        // The model makes a fixed size; scale it to the one asked for.
        val bitmap = BitmapExtractor.extract(result.generatedImage())
        payload.toResult(Bitmap.createScaledBitmap(bitmap, payload.width, payload.height, true).toBase64Png())
    }
}
