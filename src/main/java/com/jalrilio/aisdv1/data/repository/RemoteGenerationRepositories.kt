/*
 * Turns a text-to-image payload into a request for each remote service and maps the reply back to
 * one AiGenerationResult holding a base64 PNG. The self-hosted servers, A1111 and SwarmUI, take
 * their base URL from preferences on every call. The cloud services use fixed build-config URLs
 * and keys from preferences, most of them sent as bearer tokens. Each service names its image list
 * differently, so firstImage picks the first entry by array name and optional field. Horde is the
 * only one that polls: it submits, checks every two seconds while pushing queue status, then
 * fetches the finished generation.
 */
package com.jalrilio.aisdv1.data.repository

import com.google.gson.JsonObject
import com.jalrilio.aisdv1.app.BuildConfig
import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.entity.HordeProcessStatus
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.*
import com.jalrilio.aisdv1.network.api
import com.jalrilio.aisdv1.network.cloudApi
import com.jalrilio.aisdv1.network.RetrofitFactory
import com.jalrilio.aisdv1.network.api.*
import com.jalrilio.aisdv1.network.api.automatic1111.Automatic1111GenerationApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.processors.PublishProcessor
import java.util.Base64
import java.util.Date
import java.util.concurrent.TimeUnit

/** The result of [this] payload holding [image], a base64 PNG. */
internal fun TextToImagePayload.toResult(image: String) = AiGenerationResult(
    0, image, "", Date(), AiGenerationResult.Type.TEXT_TO_IMAGE, prompt, negativePrompt, width, height,
    samplingSteps, cfgScale, restoreFaces, sampler, seed, subSeed, subSeedStrength, 0f, false,
)

/**
 * Builds an Authorization value, so the key "abc" becomes "Bearer abc".
 */
private fun bearer(key: String) = "Bearer $key"

/** The first image of the JSON array [name] of [this]; an interrupted generation has none. */
private fun JsonObject.firstImage(name: String, field: String? = null) = getAsJsonArray(name)?.firstOrNull()
    ?.let { if (field == null) it.asString else it.asJsonObject[field].asString } ?: error("No image")

/**
 * Serves both generation and the sampler list from the same A1111 server.
 */
class StableDiffusionGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : StableDiffusionGenerationRepository, StableDiffusionSamplersRepository {

    // This is a getter, so the URL is read from preferences on every access and a changed server
    // takes effect on the next request.
    private val api
        get() = retrofitFactory.api<Automatic1111GenerationApi>(preferenceManager.automatic1111ServerUrl)

    // Seeds that do not parse as a long, blank ones included, are sent as -1. The reply's images
    // array holds plain base64 strings, so the first one is used as is.
    override fun generateFromText(payload: TextToImagePayload) = api.textToImage(
        mapOf(
            "prompt" to payload.prompt, "negative_prompt" to payload.negativePrompt,
            "steps" to payload.samplingSteps, "cfg_scale" to payload.cfgScale,
            "width" to payload.width, "height" to payload.height,
            "seed" to (payload.seed.toLongOrNull() ?: -1L), "sampler_name" to payload.sampler,
        ),
    ).map { payload.toResult(it.firstImage("images")) }

    // Goes to whatever server URL is set at the moment of the call.
    override fun interrupt() = api.interrupt()

    // Deferred: the form asks for samplers before a server URL may be set.
    override fun getSamplers() = Single.defer { api.samplers() }
        .map { samplers -> samplers.map { it.asJsonObject["name"].asString } }
}

/**
 * Each generation opens a new session first and keeps that session id so interrupt can name it.
 */
class SwarmUiGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : SwarmUiGenerationRepository {

    /**
     * Shared between generateFromText and interrupt, it holds the id of the most recent session
     * and stays empty until the first session reply arrives.
     */
    private var sessionId = ""

    private val api
        get() = retrofitFactory.api<SwarmUiGenerationApi>(preferenceManager.swarmServerUrl)

    /**
     * The session request must finish before textToImage, because the generation call carries its
     * id. Each image's text after "base64," is kept, so "data:image/png;base64,XYZ" becomes "XYZ".
     * Without that marker, substringAfter returns the whole string.
     */
    override fun generateFromText(payload: TextToImagePayload) = api.newSession(emptyMap()).flatMap { session ->
        sessionId = session["session_id"].asString
        // "donotsave" makes the images come back as data URLs.
        api.textToImage(
            mapOf(
                "session_id" to sessionId, "images" to 1, "donotsave" to true, "model" to preferenceManager.swarmModel,
                "prompt" to payload.prompt, "negativeprompt" to payload.negativePrompt,
                "steps" to payload.samplingSteps, "cfgscale" to payload.cfgScale,
                "width" to payload.width, "height" to payload.height,
                "seed" to (payload.seed.toLongOrNull() ?: -1L),
            ),
        )
    }.map { payload.toResult(it.firstImage("images").substringAfter("base64,")) }

    /**
     * Setting other_sessions to false limits the interrupt to the stored session.
     */
    override fun interrupt() = api.interrupt(mapOf("session_id" to sessionId, "other_sessions" to false))
}

/**
 * Status updates go to one PublishProcessor shared by every generation this instance runs.
 */
class HordeGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : HordeGenerationRepository {

    private val status = PublishProcessor.create<HordeProcessStatus>()

    override fun observeStatus(): Flowable<HordeProcessStatus> = status

    override fun generateFromText(payload: TextToImagePayload) = with(payload) {
        // The Horde URL comes from build config, not from preferences.
        val api = retrofitFactory.cloudApi<HordeGenerationApi>(BuildConfig.HORDE_AI_URL)
        // The seed is sent as the raw string, blank included, whereas the other sources parse it
        // to a number first.
        val params = mapOf("width" to width, "height" to height, "steps" to samplingSteps, "cfg_scale" to cfgScale, "seed" to seed)
        // Horde takes a single text with the negative part after " ### ", so "cat" and "blurry"
        // become "cat ### blurry". A blank negative prompt leaves the prompt unchanged.
        val text = if (negativePrompt.isBlank()) prompt else "$prompt ### $negativePrompt"
        // The Horde key is passed as is, without the Bearer prefix that the other cloud services
        // use.
        api.submit(preferenceManager.hordeApiKey, mapOf("prompt" to text, "params" to params, "r2" to false))
            .flatMap { submitted ->
                val id = submitted["id"].asString
                // Once polling completes, one status call fetches the finished generations, and
                // the img field of the first one holds the image.
                waitUntilDone(api, id).andThen(api.status(id))
            }
            .map { toResult(it.firstImage("generations", "img")) }
    }

    /**
     * Polls check(id). If the reply says done, it completes; otherwise it emits the wait and queue
     * data and builds the next poll, delayed two seconds before it subscribes. The next
     * Completable is created only inside flatMapCompletable, so the chain grows one step per poll
     * and not at build time. A request that never reports done keeps polling.
     */
    private fun waitUntilDone(api: HordeGenerationApi, id: String): Completable = api.check(id).flatMapCompletable {
        if (it["done"].asBoolean) Completable.complete()
        else {
            // A missing queue_position gives null, but wait_time must be present or asInt throws
            // and the generation errors.
            status.onNext(HordeProcessStatus(it["wait_time"].asInt, it["queue_position"]?.asInt))
            waitUntilDone(api, id).delaySubscription(2, TimeUnit.SECONDS)
        }
    }
}

/**
 * The model name comes from preferences, and the reply body is the raw image bytes, not JSON.
 */
class HuggingFaceGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : HuggingFaceGenerationRepository {

    override fun generateFromText(payload: TextToImagePayload) = with(payload) {
        // Only the negative prompt and size go in parameters; steps, scale and seed are not sent.
        val parameters = mapOf("negative_prompt" to negativePrompt, "width" to width, "height" to height)
        // The body is read in full, encoded to base64 and closed by use.
        retrofitFactory.cloudApi<HuggingFaceGenerationApi>(BuildConfig.HUGGING_FACE_INFERENCE_URL)
            .textToImage(
                bearer(preferenceManager.huggingFaceApiKey), preferenceManager.huggingFaceModel,
                mapOf("inputs" to prompt, "parameters" to parameters),
            )
            .map { body -> toResult(body.use { Base64.getEncoder().encodeToString(it.bytes()) }) }
    }
}

class OpenAiGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : OpenAiGenerationRepository {

    override fun generateFromText(payload: TextToImagePayload) = with(payload) {
        // Size is sent as width by height, so 512 and 768 give "512x768". Asking for b64_json puts
        // the image inline under data[0].b64_json.
        retrofitFactory.cloudApi<OpenAiGenerationApi>(BuildConfig.OPEN_AI_URL)
            .textToImage(
                bearer(preferenceManager.openAiApiKey),
                mapOf("prompt" to prompt, "size" to "${width}x$height", "response_format" to "b64_json"),
            )
            .map { toResult(it.firstImage("data", "b64_json")) }
    }
}

class StabilityAiGenerationRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
) : StabilityAiGenerationRepository {

    override fun generateFromText(payload: TextToImagePayload) = with(payload) {
        // A negative weight marks the negative prompt.
        val prompts = listOf(prompt to 1, negativePrompt to -1).filter { it.first.isNotBlank() }
            .map { (text, weight) -> mapOf("text" to text, "weight" to weight) }
        // Blank prompts are dropped, so prompt "cat" with an empty negative sends a single entry
        // of weight 1. A non-numeric seed becomes 0 here, not -1.
        val request = mapOf(
            "text_prompts" to prompts, "cfg_scale" to cfgScale, "width" to width, "height" to height,
            "steps" to samplingSteps, "seed" to (seed.toLongOrNull() ?: 0L),
        )
        // The engine id from preferences picks the model, and the image is read from
        // artifacts[0].base64.
        retrofitFactory.cloudApi<StabilityAiGenerationApi>(BuildConfig.STABILITY_AI_URL)
            .textToImage(bearer(preferenceManager.stabilityAiApiKey), preferenceManager.stabilityAiEngineId, request)
            .map { toResult(it.firstImage("artifacts", "base64")) }
    }
}
