package com.jalrilio.aisdv1.feature.diffusion

import android.graphics.Bitmap
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import java.io.File

/** Runs a Stable Diffusion model on the device. */
interface LocalDiffusionEngine {
    /** Renders [payload] with the model in [modelDirectory]; [onStep] gets (step, total) after each step. */
    fun generate(modelDirectory: File, payload: TextToImagePayload, seed: Long, onStep: (Int, Int) -> Unit): Bitmap

    /** Stops the running [generate], which then throws. */
    fun cancel()
}
