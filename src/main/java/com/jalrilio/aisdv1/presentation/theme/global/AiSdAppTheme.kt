/*
 * Wraps content in a Material 3 theme with the default light or dark colors, chosen by the theme
 * view model. When the system-theme preference is on, the device's dark mode decides and the app's
 * own dark flag is ignored.
 */
package com.jalrilio.aisdv1.presentation.theme.global

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.jalrilio.aisdv1.presentation.utils.koinViewModel

@Composable
fun AiSdAppTheme(content: @Composable () -> Unit) {
    val state by koinViewModel<AiSdAppThemeViewModel>().state.collectAsState()
    val dark = if (state.systemDarkTheme) isSystemInDarkTheme() else state.darkTheme
    MaterialTheme(
        colorScheme = if (dark) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}
