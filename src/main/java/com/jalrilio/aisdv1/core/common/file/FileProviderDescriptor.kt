package com.jalrilio.aisdv1.core.common.file

import com.jalrilio.aisdv1.app.BuildConfig

/** The app's FileProvider and the folders under its files dir that it shares (res/xml/file_provider_paths). */
interface FileProviderDescriptor {
    val providerPath: String
    val exportsDirPath: String
    val logsDirPath: String
}

class FileProviderDescriptorImpl : FileProviderDescriptor {
    override val providerPath = "${BuildConfig.APPLICATION_ID}.fileprovider"
    override val exportsDirPath = "exports"
    override val logsDirPath = "logs"
}
