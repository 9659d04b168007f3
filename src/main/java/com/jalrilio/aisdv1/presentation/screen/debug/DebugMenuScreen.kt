package com.jalrilio.aisdv1.presentation.screen.debug

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun DebugMenuScreen() = Text("Debug menu")
