/*
 * Starts StubServer and points the app at it through the CloudUrls system property, then launches
 * the activity and lets the main looper run. Finally it draws the window into a bitmap and saves
 * it as a PNG.
 */
package com.jalrilio.aisdv1.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.network.CloudUrls
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.io.File
import java.time.Duration

/**
 * The README's start: the app under Robolectric with the stand-in server running; writes the
 * first screen to the file that the system property "shot" names.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @Test
    fun start() {
        val server = StubServer.start()
        // Set before the activity is built, so anything read at start already finds the server's
        // URL.
        System.setProperty(CloudUrls.PROPERTY, server.url())
        val activity = Robolectric.buildActivity(AiStableDiffusionActivity::class.java).setup().get()
        // Twenty steps of 50 ms advance the paused main looper by one second in total, running
        // posted work and any delays due in that time.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Without the property, the file goes to target/first-screen.png, relative to the working
        // directory.
        val file = File(System.getProperty("shot", "target/first-screen.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen written to ${file.absolutePath}")
        server.stop()
    }
}
