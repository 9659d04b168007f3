package com.jalrilio.aisdv1.data.repository

import com.jalrilio.aisdv1.app.BuildConfig
import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.entity.HordeProcessStatus
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.HordeGenerationRepository
import com.jalrilio.aisdv1.domain.repository.HuggingFaceGenerationRepository
import com.jalrilio.aisdv1.domain.repository.OpenAiGenerationRepository
import com.jalrilio.aisdv1.domain.repository.StabilityAiGenerationRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionGenerationRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionSamplersRepository
import com.jalrilio.aisdv1.domain.repository.SwarmUiGenerationRepository
import com.jalrilio.aisdv1.network.CloudUrls
import com.jalrilio.aisdv1.network.RetrofitFactory
import com.jalrilio.aisdv1.network.api.HordeGenerationApi
import com.jalrilio.aisdv1.network.api.HuggingFaceGenerationApi
import com.jalrilio.aisdv1.network.api.OpenAiGenerationApi
import com.jalrilio.aisdv1.network.api.StabilityAiGenerationApi
import com.jalrilio.aisdv1.network.api.SwarmUiGenerationApi
import com.jalrilio.aisdv1.network.api.automatic1111.Automatic1111GenerationApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.processors.PublishProcessor
import java.util.Base64
import java.util.Date
import java.util.concurrent.TimeUnit

/** The result of [this] payload holding [image], a base64 PNG. */
fun TextToImagePayload.toResult(image: String) = AiGenerationResult(
    0, image, "", Date(), AiGenerationResult.Type.TEXT_TO_IMAGE, prompt, negativePrompt, width, height,
    samplingSteps, cfgScale, restoreFaces, sampler, seed, subSeed, subSeedStrength, 0f, false,
)

private fun serverUrl(url: String) = url.trimEnd('/') + "/"

private fun bearer(key: String) = "Bearer $key"

class StableDiffusionGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : StableDiffusionGenerationRepository, StableDiffusionSamplersRepository {

    private val api
        get() = retrofitFactory.create(
            serverUrl(preferenceManager.automatic1111ServerUrl), Automatic1111GenerationApi::class.java,
        )

    override fun generateFromText(payload: TextToImagePayload) = api.textToImage(
        mapOf(
            "prompt" to payload.prompt,
            "negative_prompt" to payload.negativePrompt,
            "steps" to payload.samplingSteps,
            "cfg_scale" to payload.cfgScale,
            "width" to payload.width,
            "height" to payload.height,
            "restore_faces" to payload.restoreFaces,
            "seed" to (payload.seed.toLongOrNull() ?: -1L),
            "subseed" to (payload.subSeed.toLongOrNull() ?: -1L),
            "subseed_strength" to payload.subSeedStrength,
            "sampler_name" to payload.sampler,
        ),
    ).map { response ->
        // An interrupted generation answers without images.
        payload.toResult(response.getAsJsonArray("images").firstOrNull()?.asString ?: error("No image"))
    }

    override fun interrupt() = api.interrupt()

    override fun getSamplers(): Single<List<String>> =
        api.samplers().map { samplers -> samplers.map { it.asJsonObject["name"].asString } }
}

class SwarmUiGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : SwarmUiGenerationRepository {

    private var sessionId = ""

    private val api
        get() = retrofitFactory.create(serverUrl(preferenceManager.swarmServerUrl), SwarmUiGenerationApi::class.java)

    override fun generateFromText(payload: TextToImagePayload) = api.newSession(emptyMap()).flatMap { session ->
        sessionId = session["session_id"].asString
        api.textToImage(
            mapOf(
                "session_id" to sessionId,
                "images" to 1,
                "donotsave" to true,
                "model" to preferenceManager.swarmModel,
                "prompt" to payload.prompt,
                "negativeprompt" to payload.negativePrompt,
                "steps" to payload.samplingSteps,
                "cfgscale" to payload.cfgScale,
                "width" to payload.width,
                "height" to payload.height,
                "seed" to (payload.seed.toLongOrNull() ?: -1L),
            ),
        )
    }.map { response ->
        // Unsaved images come back as data URLs.
        val image = response.getAsJsonArray("images")?.firstOrNull()?.asString ?: error("No image")
        payload.toResult(image.substringAfter("base64,"))
    }

    override fun interrupt() = api.interrupt(mapOf("session_id" to sessionId, "other_sessions" to false))
}

class HordeGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : HordeGenerationRepository {

    private val status = PublishProcessor.create<HordeProcessStatus>()

    private val api
        get() = retrofitFactory.create(CloudUrls.resolve(BuildConfig.HORDE_AI_URL), HordeGenerationApi::class.java)

    override fun observeStatus(): Flowable<HordeProcessStatus> = status

    override fun generateFromText(payload: TextToImagePayload): Single<AiGenerationResult> {
        val horde = api
        val prompt = if (payload.negativePrompt.isBlank()) payload.prompt
        else "${payload.prompt} ### ${payload.negativePrompt}"
        val params = mapOf(
            "width" to payload.width,
            "height" to payload.height,
            "steps" to payload.samplingSteps,
            "cfg_scale" to payload.cfgScale,
            "seed" to payload.seed,
            "n" to 1,
        )
        return horde.submit(preferenceManager.hordeApiKey, mapOf("prompt" to prompt, "params" to params, "r2" to false))
            .flatMap { submitted ->
                val id = submitted["id"].asString
                waitUntilDone(horde, id).andThen(horde.status(id))
            }
            .map { payload.toResult(it.getAsJsonArray("generations")[0].asJsonObject["img"].asString) }
    }

    private fun waitUntilDone(api: HordeGenerationApi, id: String): Completable =
        api.check(id).flatMapCompletable { check ->
            if (check["done"].asBoolean) Completable.complete()
            else {
                status.onNext(HordeProcessStatus(check["wait_time"].asInt, check["queue_position"]?.asInt))
                waitUntilDone(api, id).delaySubscription(POLL_SECONDS, TimeUnit.SECONDS)
            }
        }

    private companion object {
        const val POLL_SECONDS = 2L
    }
}

class HuggingFaceGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : HuggingFaceGenerationRepository {

    override fun generateFromText(payload: TextToImagePayload) = retrofitFactory
        .create(CloudUrls.resolve(BuildConfig.HUGGING_FACE_INFERENCE_URL), HuggingFaceGenerationApi::class.java)
        .textToImage(
            bearer(preferenceManager.huggingFaceApiKey),
            preferenceManager.huggingFaceModel,
            mapOf(
                "inputs" to payload.prompt,
                "parameters" to mapOf(
                    "negative_prompt" to payload.negativePrompt,
                    "width" to payload.width,
                    "height" to payload.height,
                    "num_inference_steps" to payload.samplingSteps,
                    "guidance_scale" to payload.cfgScale,
                ),
            ),
        )
        .map { body -> payload.toResult(body.use { Base64.getEncoder().encodeToString(it.bytes()) }) }
}

class OpenAiGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : OpenAiGenerationRepository {

    override fun generateFromText(payload: TextToImagePayload) = retrofitFactory
        .create(CloudUrls.resolve(BuildConfig.OPEN_AI_URL), OpenAiGenerationApi::class.java)
        .textToImage(
            bearer(preferenceManager.openAiApiKey),
            mapOf(
                "prompt" to payload.prompt,
                "n" to 1,
                "size" to "${payload.width}x${payload.height}",
                "response_format" to "b64_json",
            ),
        )
        .map { payload.toResult(it.getAsJsonArray("data")[0].asJsonObject["b64_json"].asString) }
}

class StabilityAiGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : StabilityAiGenerationRepository {

    override fun generateFromText(payload: TextToImagePayload): Single<AiGenerationResult> {
        val prompts = listOf(mapOf("text" to payload.prompt, "weight" to 1)) +
            listOf(payload.negativePrompt).filter { it.isNotBlank() }.map { mapOf("text" to it, "weight" to -1) }
        return retrofitFactory
            .create(CloudUrls.resolve(BuildConfig.STABILITY_AI_URL), StabilityAiGenerationApi::class.java)
            .textToImage(
                bearer(preferenceManager.stabilityAiApiKey),
                preferenceManager.stabilityAiEngineId,
                mapOf(
                    "text_prompts" to prompts,
                    "cfg_scale" to payload.cfgScale,
                    "width" to payload.width,
                    "height" to payload.height,
                    "steps" to payload.samplingSteps,
                    "seed" to (payload.seed.toLongOrNull() ?: 0L),
                    "samples" to 1,
                ),
            )
            .map { payload.toResult(it.getAsJsonArray("artifacts")[0].asJsonObject["base64"].asString) }
    }
}
