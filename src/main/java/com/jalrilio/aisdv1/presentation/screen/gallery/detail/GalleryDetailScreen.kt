package com.jalrilio.aisdv1.presentation.screen.gallery.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun GalleryDetailScreen(itemId: Long) = Text("Gallery item $itemId")
