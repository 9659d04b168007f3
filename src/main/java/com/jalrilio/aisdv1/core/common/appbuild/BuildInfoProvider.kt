package com.jalrilio.aisdv1.core.common.appbuild

import com.jalrilio.aisdv1.app.BuildConfig

interface BuildInfoProvider {
    val isDebug: Boolean
    val version: String
}

class BuildInfoProviderImpl : BuildInfoProvider {
    override val isDebug = BuildConfig.DEBUG
    override val version = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE}) ${BuildConfig.FLAVOR}"
}
