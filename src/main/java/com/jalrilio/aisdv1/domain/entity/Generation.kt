/*
 * Holds the request a user fills in and the record that a generation returns. The seed fields are
 * strings, so a blank value means none was given, and each repository parses it its own way.
 * Results built from a payload carry id 0, an empty input image and denoising strength 0.
 */
package com.jalrilio.aisdv1.domain.entity

import java.util.Date

data class TextToImagePayload(
    val prompt: String,
    val negativePrompt: String = "",
    val samplingSteps: Int = 20,
    val cfgScale: Float = 7f,
    val width: Int = 512,
    val height: Int = 512,
    val restoreFaces: Boolean = false,
    val seed: String = "",
    val subSeed: String = "",
    val subSeedStrength: Float = 0f,
    val sampler: String = "",
)

data class AiGenerationResult(
    val id: Long,
    val image: String,
    val inputImage: String,
    val createdAt: Date,
    val type: Type,
    val prompt: String,
    val negativePrompt: String,
    val width: Int,
    val height: Int,
    val samplingSteps: Int,
    val cfgScale: Float,
    val restoreFaces: Boolean,
    val sampler: String,
    val seed: String,
    val subSeed: String,
    val subSeedStrength: Float,
    val denoisingStrength: Float,
    val hidden: Boolean,
) {
    /**
     * Every result built by toResult and by the debug insert is TEXT_TO_IMAGE.
     */
    enum class Type { TEXT_TO_IMAGE, IMAGE_TO_IMAGE }
}
