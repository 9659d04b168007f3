package com.jalrilio.aisdv1.presentation.utils

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition

/** The view model of type [VM] that Koin builds, kept by the current ViewModelStoreOwner. */
@Composable
inline fun <reified VM : ViewModel> koinViewModel(
    key: String? = null,
    noinline parameters: ParametersDefinition? = null,
): VM = viewModel(
    key = key,
    factory = viewModelFactory { initializer { GlobalContext.get().get<VM>(parameters = parameters) } },
)
