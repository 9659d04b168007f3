/*
 * Shows the connected source's models as a dropdown in the top bar. EngineSelectionWidget reads
 * the view model's state flow and passes the selected name and the list to Choice. Choice reports
 * a picked name back to the view model as an EngineSelectionIntent.
 */
package com.jalrilio.aisdv1.presentation.widget.engine

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.presentation.utils.koinViewModel

/** The selected model of the connected source, in the top bar. */
@Composable
fun EngineSelectionWidget() {
    val viewModel = koinViewModel<EngineSelectionViewModel>()
    val state by viewModel.state.collectAsState()
    // With an empty model list nothing is drawn at all, not even an empty button.
    if (state.models.isNotEmpty()) Choice(state.selected, state.models) { viewModel.processIntent(EngineSelectionIntent(it)) }
}

/** A button that shows [selected]; a tap lists [options] to pick from. */
@Composable
fun Choice(selected: String, options: List<String>, onSelect: (String) -> Unit) = Box {
    // Whether the menu is open is kept only in this composition. The Box wraps both button and
    // menu, so the menu opens below the button.
    var expanded by remember { mutableStateOf(false) }
    // Within 160 dp a long model name is cut to one line ending in an ellipsis.
    TextButton(onClick = { expanded = true }, Modifier.widthIn(max = 160.dp)) {
        Text(selected, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
    DropdownMenu(expanded, onDismissRequest = { expanded = false }) {
        options.forEach {
            // The menu closes before the callback runs, and nothing here changes the shown name.
            // It changes only when the view model's state reports a new selected value.
            DropdownMenuItem(text = { Text(it) }, onClick = {
                expanded = false
                onSelect(it)
            })
        }
    }
}
