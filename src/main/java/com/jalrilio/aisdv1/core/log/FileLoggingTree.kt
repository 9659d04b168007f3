package com.jalrilio.aisdv1.core.log

import com.jalrilio.aisdv1.core.common.file.*
import timber.log.Timber
import java.io.File
import java.util.Date

/** Appends each log line to [file], which the logger screen shows. */
class FileLoggingTree(private val file: File) : Timber.Tree() {

    @Synchronized
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        file.parentFile?.mkdirs()
        file.appendText("${Date()} $tag: $message\n")
    }

    companion object {
        fun file(filesDir: File, descriptor: FileProviderDescriptor) = File(filesDir, "${descriptor.logsDirPath}/app.log")

        /** Plants the tree in place of the one of an earlier start. */
        fun plant(filesDir: File) {
            Timber.forest().filterIsInstance<FileLoggingTree>().forEach { Timber.uproot(it) }
            Timber.plant(FileLoggingTree(file(filesDir, FileProviderDescriptorImpl())))
        }
    }
}
