/*
 * Shows the gallery as a three-column grid of thumbnails. The top bar's export and delete actions
 * apply to the selected items, or to all items when none are selected. Every gesture becomes a
 * GalleryIntent for GalleryViewModel, and the grid asks for the next page when its last item is
 * composed. A long press toggles selection; once anything is selected, a plain tap also toggles
 * instead of opening the detail screen.
 */
package com.jalrilio.aisdv1.presentation.screen.gallery.list

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.grid.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.presentation.widget.toolbar.HomeTopBar
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GalleryScreen() {
    val viewModel = koinViewModel<GalleryViewModel>()
    val state by viewModel.state.collectAsState()
    val intent = viewModel::processIntent
    // A non-empty selection switches the action labels from their "all" form to the per-selection
    // form.
    val selecting = state.selection.isNotEmpty()
    // Runs each time the screen enters composition, so coming back from another home tab reloads
    // from the first page.
    LaunchedEffect(Unit) { intent(GalleryIntent.Refresh) }
    Column {
        HomeTopBar(stringResource(LocalizationR.string.home_tab_gallery), onMenu = { intent(GalleryIntent.OpenDrawer) }) {
            Action(Icons.Default.Share, if (selecting) LocalizationR.string.action_export
            else LocalizationR.string.gallery_menu_export_all) { intent(GalleryIntent.Export) }
            Action(Icons.Default.Delete, if (selecting) LocalizationR.string.action_delete_image
            else LocalizationR.string.gallery_menu_delete_all) { intent(GalleryIntent.Delete) }
        }
        if (state.exportCount > 0) {
            Text(stringResource(LocalizationR.string.gallery_media_store_banner, state.exportCount), Modifier.padding(8.dp))
        }
        // Shown only once loading has finished with no items, so the empty text does not flash
        // during the first load.
        if (state.items.isEmpty() && !state.loading) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(LocalizationR.string.gallery_empty_title), style = MaterialTheme.typography.titleLarge)
                Text(stringResource(LocalizationR.string.gallery_empty_sub_title))
            }
        }
        LazyVerticalGrid(GridCells.Fixed(3)) {
            itemsIndexed(state.items, key = { _, item -> item.id }) { index, item ->
                if (index == state.items.lastIndex) LaunchedEffect(index) { intent(GalleryIntent.LoadMore) }
                Image(
                    item.bitmap.asImageBitmap(),
                    contentDescription = item.prompt,
                    modifier = Modifier.padding(2.dp).aspectRatio(1f)
                        .border(if (item.id in state.selection) 3.dp else 0.dp, MaterialTheme.colorScheme.primary)
                        .combinedClickable(
                            onClick = { intent(GalleryIntent.Open(item.id)) },
                            onLongClick = { intent(GalleryIntent.Select(item.id)) },
                        ),
                )
            }
        }
    }
}

/**
 * Icon button that uses its label resource as the icon's content description.
 */
@Composable
private fun Action(icon: ImageVector, label: Int, onClick: () -> Unit) = IconButton(onClick = onClick) {
    Icon(icon, contentDescription = stringResource(label))
}
