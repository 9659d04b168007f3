/*
 * Builds a zip of gallery images and shares it. invoke loads either the results for the given ids
 * or the whole gallery. zip then writes them into a new file under the app's exports directory.
 * share wraps that file in a FileProvider content URI and opens the system chooser, so it expects
 * a file that invoke produced inside the provider's paths.
 */
package com.jalrilio.aisdv1.presentation.screen.gallery.list

import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.core.content.FileProvider
import com.jalrilio.aisdv1.core.common.file.FileProviderDescriptor
import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.usecase.gallery.*
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.zip.*

/** Writes a zip of saved images into the app's exports folder and offers it to share. */
class GalleryExporter(
    private val context: Context,
    private val fileProviderDescriptor: FileProviderDescriptor,
    private val getAllGalleryUseCase: GetAllGalleryUseCase,
    private val getGalleryItemsUseCase: GetGalleryItemsUseCase,
) {

    /** A zip of the images of [idList], or of all when it is null. */
    operator fun invoke(idList: List<Long>?): Single<File> =
        (idList?.let { getGalleryItemsUseCase(it) } ?: getAllGalleryUseCase()).map(::zip)

    fun share(file: File) {
        // getUriForFile throws if the file lies outside the paths configured for the authority
        // taken from FileProviderDescriptor.
        val uri = FileProvider.getUriForFile(context, fileProviderDescriptor.providerPath, file)
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/zip")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // FLAG_ACTIVITY_NEW_TASK is needed because the injected context need not be an Activity.
        // FLAG_GRANT_READ_URI_PERMISSION above lets the chosen app read the content URI.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun zip(results: List<AiGenerationResult>): File {
        val dir = File(context.filesDir, fileProviderDescriptor.exportsDirPath).apply { mkdirs() }
        // createTempFile creates a new file with a unique name between the prefix and suffix, so
        // repeated exports do not overwrite each other.
        val file = File.createTempFile("sdai_", ".zip", dir)
        ZipOutputStream(file.outputStream()).use { zip ->
            results.forEach { result ->
                zip.putNextEntry(ZipEntry("sdai_${result.id}.png"))
                // Each entry is named by result id and holds the base64-decoded image bytes. A
                // decode or write failure is swallowed and leaves that entry empty, so the zip
                // still completes.
                runCatching { zip.write(Base64.decode(result.image, Base64.DEFAULT)) }
            }
        }
        return file
    }
}
