package com.jalrilio.aisdv1.presentation.screen.web.webui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun WebUiScreen() = Text("Web UI")
