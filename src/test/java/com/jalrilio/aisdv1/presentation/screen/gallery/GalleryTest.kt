/*
 * Exercises the gallery tab using rows written straight into GenerationResultRepository, with no
 * server involved. save gives pN a createdAt of N seconds, so each result is newer than those with
 * lower numbers and the gallery shows p(count-1) first. The tests drive paging, the detail view,
 * sending to the form, selection, export and deletion through semantics nodes. They check the
 * results in the repository, in the zip files under filesDir/exports and in the form-update event
 * stream.
 */
package com.jalrilio.aisdv1.presentation.screen.gallery

import android.graphics.Bitmap
import android.util.Base64
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalrilio.aisdv1.app.AiStableDiffusionActivity
import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkObserver
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkResult
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import com.jalrilio.aisdv1.presentation.core.GenerationFormUpdateEvent
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import java.util.zip.ZipFile

@RunWith(AndroidJUnit4::class)
class GalleryTest {

    @get:Rule
    val compose = createAndroidComposeRule<AiStableDiffusionActivity>()

    private val repository get() = GlobalContext.get().get<GenerationResultRepository>()

    /**
     * Returns prompts in the repository's order, which the assertions expect to be newest first.
     */
    private fun prompts() = repository.getAll().subscribeOn(Schedulers.io()).blockingGet().map { it.prompt }

    /** Saves result p[i], newer than those of lower i. */
    private fun save(i: Int): Long {
        // An 8x8 PNG, sent to Base64 with NO_WRAP so the string has no line breaks.
        val image = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // The id is 0 so that insert assigns one and returns it. For i = 3 the date is 3000 ms and
        // the seed is "3".
        val result = AiGenerationResult(
            0, Base64.encodeToString(image, Base64.NO_WRAP), "", Date(1000L * i),
            AiGenerationResult.Type.TEXT_TO_IMAGE, "p$i", "", 64, 64, 20, 7f, false, "Euler", "$i", "", 0f, 0f, false,
        )
        return repository.insert(result).subscribeOn(Schedulers.io()).blockingGet()
    }

    /** Saves results p0..p(count-1), the last one newest, and opens the gallery tab. */
    private fun openGallery(count: Int): List<Long> {
        val ids = (0 until count).map(::save)
        // The router call runs on the UI thread; the Gallery tab is then clicked like a user
        // would.
        compose.runOnUiThread { GlobalContext.get().get<MainRouter>().navigateToHomeScreen() }
        compose.onNodeWithText("Gallery").performClick()
        return ids
    }

    /**
     * Polls for up to 10 seconds until at least one node matches.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Sorts the export zips by modification time, oldest first, and gives each one as its sorted
     * entry names. It fails if the exports folder does not exist.
     */
    private fun zips() = File(compose.activity.filesDir, "exports").listFiles()!!.sortedBy { it.lastModified() }
        .map { zip -> ZipFile(zip).use { file -> file.entries().toList().map { it.name }.sorted() } }

    @Test
    fun listPagesNewestFirstAndDetailShowsSendsAndDeletes() {
        // 25 rows, so reaching p0 needs the list to load past its first page.
        openGallery(25)
        waitFor(hasContentDescription("p24"))
        compose.onNode(hasScrollAction()).onChildAt(0).assertContentDescriptionEquals("p24")
        save(25) // as a generation does meanwhile: the next page then starts one row later
        compose.waitUntil(10_000) {
            // Retried until the scroll succeeds, because p0 exists only after later pages load.
            // runCatching swallows the failures before then.
            runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasContentDescription("p0")) }.isSuccess
        }

        compose.onNodeWithContentDescription("p3").performClick()
        waitFor(hasContentDescription("Image"))
        compose.onNodeWithText("Info").performClick()
        compose.onNodeWithText("Sampler").assertExists()
        compose.onNodeWithText("Euler").assertExists()
        // Subscribed before the send button is clicked, so the emission is captured. single() then
        // requires exactly one form.
        val sent = GlobalContext.get().get<GenerationFormUpdateEvent>().observeTxt2ImgForm().test()
        compose.onNodeWithContentDescription("Send to text to image").performClick()
        compose.waitForIdle()
        assertEquals("p3", sent.values().single().prompt)
        // Sending must also switch the selected tab to Text to image.
        compose.onNode(hasText("Text to image") and isSelected()).assertExists()

        compose.onNodeWithText("Gallery").performClick()
        waitFor(hasContentDescription("p24"))
        compose.onNodeWithContentDescription("p24").performClick()
        waitFor(hasContentDescription("Delete"))
        compose.onNodeWithContentDescription("Delete").performClick()
        // Deleting the newest row leaves p25, which was saved during the test, followed by p23
        // down to p0.
        waitFor(hasContentDescription("p23"))
        compose.onNodeWithContentDescription("p24").assertDoesNotExist()
        assertEquals(listOf("p25") + (23 downTo 0).map { "p$it" }, prompts())
    }

    @Test
    fun selectionAndAllAreExportedAndDeleted() {
        val ids = openGallery(3)
        waitFor(hasContentDescription("p0"))
        listOf("p0", "p1").forEach { compose.onNodeWithContentDescription(it).performTouchInput { longClick() } }
        compose.onNodeWithContentDescription("Export").performClick()
        waitFor(hasText("Exports saved: 1"))
        listOf("p0", "p1").forEach { compose.onNodeWithContentDescription(it).performTouchInput { longClick() } }
        // A background generation that ends meanwhile keeps the selection.
        val done = BackgroundWorkResult.Success(repository.getAll().subscribeOn(Schedulers.io()).blockingGet().take(1))
        // Posts a success result that carries the newest row, as a generation finishing in the
        // background would.
        GlobalContext.get().get<BackgroundWorkObserver>().postResult(done)
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.waitUntil(10_000) { prompts() == listOf("p2") }

        compose.onNodeWithContentDescription("Export all").performClick()
        waitFor(hasText("Exports saved: 2"))
        // Two exports are expected: p0 and p1 from the selection, then p2 from Export all after
        // the delete. With ids 1, 2 and 3 this gives [[sdai_1.png, sdai_2.png], [sdai_3.png]].
        assertEquals(listOf(ids.take(2), ids.drop(2)).map { list -> list.map { "sdai_$it.png" } }, zips())
        compose.onNodeWithContentDescription("Delete all").performClick()
        waitFor(hasText("No images yet"))
        assertEquals(emptyList<String>(), prompts())
    }

    @Test
    fun emptyGalleryShowsEmptyState() {
        openGallery(0)
        waitFor(hasText("Images you make appear here"))
    }
}
