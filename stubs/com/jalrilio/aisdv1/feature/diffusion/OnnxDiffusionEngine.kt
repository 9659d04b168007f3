/*
 * Stand-in for the ONNX Runtime engine that runs a Stable Diffusion model on the device: it checks
 * the model directory and paints the picture from prompt and seed, one layer per step.
 */
package com.jalrilio.aisdv1.feature.diffusion

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import java.io.File
import java.util.Random
import java.util.concurrent.CancellationException

class OnnxDiffusionEngine : LocalDiffusionEngine {

    @Volatile
    private var cancelled = false

    override fun generate(modelDirectory: File, payload: TextToImagePayload, seed: Long, onStep: (Int, Int) -> Unit): Bitmap {
        check(modelDirectory.isDirectory) { "No model in $modelDirectory" }
        cancelled = false
        val text = "${payload.prompt}|${payload.negativePrompt}"
        return paint(text, seed, payload.width, payload.height, payload.samplingSteps) { step ->
            if (cancelled) throw CancellationException("Cancelled")
            onStep(step, payload.samplingSteps)
        }
    }

    override fun cancel() {
        cancelled = true
    }
}

/** Paints a picture that follows from [text] and [seed], one shape per step; the MediaPipe stand-in uses it too. */
fun paint(text: String, seed: Long, width: Int, height: Int, steps: Int, onStep: (Int) -> Unit): Bitmap {
    val random = Random(text.hashCode() * 31L + seed)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(0xFF000000.toInt() or random.nextInt())
    val paint = Paint()
    for (step in 1..steps) {
        paint.color = 0xFF000000.toInt() or random.nextInt()
        val x = random.nextInt(width).toFloat()
        val y = random.nextInt(height).toFloat()
        canvas.drawOval(x, y, x + 1 + random.nextInt(width), y + 1 + random.nextInt(height), paint)
        onStep(step)
    }
    return bitmap
}
