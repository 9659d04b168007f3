package com.jalrilio.aisdv1.presentation.screen.loader

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ConfigurationLoaderScreen() = Text("Loading configuration")
