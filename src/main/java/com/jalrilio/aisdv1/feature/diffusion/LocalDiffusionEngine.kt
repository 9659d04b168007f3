package com.jalrilio.aisdv1.feature.diffusion

import android.graphics.Bitmap
import java.io.File

/** Runs a Stable Diffusion model on the device. */
interface LocalDiffusionEngine {
    /** Renders [prompt] with the model in [modelDirectory]; [onStep] gets (step, total) after each step. */
    fun generate(
        modelDirectory: File,
        prompt: String,
        negativePrompt: String,
        width: Int,
        height: Int,
        steps: Int,
        seed: Long,
        onStep: (Int, Int) -> Unit,
    ): Bitmap

    /** Stops the running [generate], which then throws. */
    fun cancel()
}
