/*
 * Shows the configured server's web interface full screen in a WebView with JavaScript on. The URL
 * is read once, not collected, and the factory runs only on first creation, so the page loads
 * once.
 */
package com.jalrilio.aisdv1.presentation.screen.web.webui

import android.webkit.*
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.jalrilio.aisdv1.presentation.utils.koinViewModel

@Composable
fun WebUiScreen() {
    val url = koinViewModel<WebUiViewModel>().state.value.url
    AndroidView(
        factory = {
            WebView(it).apply {
                settings.javaScriptEnabled = true
                webViewClient = WebViewClient()
                loadUrl(url)
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}
