package com.jalrilio.aisdv1.presentation.screen.loader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jalrilio.aisdv1.presentation.utils.koinViewModel

@Composable
fun ConfigurationLoaderScreen() {
    koinViewModel<ConfigurationLoaderViewModel>()
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}
