package com.jalrilio.aisdv1.presentation.screen.donate

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun DonateScreen() = Text("Donate")
