package com.jalrilio.aisdv1.core.validation.url

import androidx.annotation.StringRes
import com.jalrilio.aisdv1.core.localization.R as LocalizationR
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Input the app refuses before any request; [messageId] says why. */
class ValidationException(@StringRes val messageId: Int) : IllegalArgumentException()

/** Throws [ValidationException] unless [url] is an http(s) URL with a valid port. */
fun validateServerUrl(url: String) {
    val authority = url.substringAfter("://").substringBefore('/')
    val port = authority.substringAfter(':', "")
    val messageId = when {
        url.isBlank() -> LocalizationR.string.error_empty_url
        !url.startsWith("http://") && !url.startsWith("https://") -> LocalizationR.string.error_invalid_scheme
        authority.contains(':') && port.toIntOrNull() !in 1..65535 -> LocalizationR.string.error_invalid_port
        url.toHttpUrlOrNull() == null -> LocalizationR.string.error_invalid_url
        else -> return
    }
    throw ValidationException(messageId)
}
