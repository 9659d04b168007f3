/*
 * Stand-in for the ONNX Runtime engine that runs a Stable Diffusion model on the device: it checks
 * the model directory and paints the picture from prompt and seed, one layer per step.
 */
package com.jalrilio.aisdv1.feature.diffusion

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import java.io.File
import java.util.Random
import java.util.concurrent.CancellationException

class OnnxDiffusionEngine : LocalDiffusionEngine {

    @Volatile
    private var cancelled = false

    override fun generate(
        modelDirectory: File,
        prompt: String,
        negativePrompt: String,
        width: Int,
        height: Int,
        steps: Int,
        seed: Long,
        onStep: (Int, Int) -> Unit,
    ): Bitmap {
        check(modelDirectory.isDirectory) { "No model in $modelDirectory" }
        cancelled = false
        val random = Random("$prompt|$negativePrompt".hashCode() * 31L + seed)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(0xFF000000.toInt() or random.nextInt())
        val paint = Paint()
        for (step in 1..steps) {
            if (cancelled) throw CancellationException("Cancelled")
            paint.color = 0xFF000000.toInt() or random.nextInt()
            val x = random.nextInt(width).toFloat()
            val y = random.nextInt(height).toFloat()
            canvas.drawOval(x, y, x + 1 + random.nextInt(width), y + 1 + random.nextInt(height), paint)
            onStep(step, steps)
        }
        return bitmap
    }

    override fun cancel() {
        cancelled = true
    }
}
