/*
 * Wraps ConnectivityWidgetState in a composable with a state and intent-callback signature.
 */
package com.jalrilio.aisdv1.presentation.widget.connectivity

import androidx.compose.runtime.Composable
import com.jalrilio.android.core.mvi.EmptyIntent

/**
 * Renders by delegating to ConnectivityWidgetState with the given state.
 */
@Composable
fun ConnectivityWidgetStateContent(
    state: ConnectivityState,
    ignored: (EmptyIntent) -> Unit,
) = ConnectivityWidgetState(state = state)
