package com.jalrilio.aisdv1.presentation.screen.setup

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ServerSetupScreen() = Text("Server setup")
