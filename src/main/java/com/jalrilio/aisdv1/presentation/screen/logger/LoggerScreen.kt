package com.jalrilio.aisdv1.presentation.screen.logger

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LoggerScreen() = Text("Logger")
