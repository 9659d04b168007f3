package com.jalrilio.aisdv1.presentation.screen.gallery.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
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
    LaunchedEffect(Unit) { intent(GalleryIntent.Refresh) }
    Column {
        HomeTopBar(stringResource(LocalizationR.string.title_gallery), onMenu = { intent(GalleryIntent.OpenDrawer) }) {
            if (state.selectionMode) {
                Action(Icons.Default.Share, LocalizationR.string.action_export) { intent(GalleryIntent.ExportSelection) }
                Action(Icons.Default.Delete, LocalizationR.string.action_delete_image) { intent(GalleryIntent.DeleteSelection) }
                Action(Icons.Default.Close, LocalizationR.string.gallery_menu_unselect_all) { intent(GalleryIntent.ToggleSelectionMode) }
            } else {
                Action(Icons.Default.Share, LocalizationR.string.gallery_menu_export_all) { intent(GalleryIntent.ExportAll) }
                Action(Icons.Default.Delete, LocalizationR.string.gallery_menu_delete_all) { intent(GalleryIntent.DeleteAll) }
                Action(Icons.Default.CheckCircle, LocalizationR.string.gallery_menu_selection_mode) { intent(GalleryIntent.ToggleSelectionMode) }
            }
        }
        if (state.exportCount > 0) {
            Text(stringResource(LocalizationR.string.gallery_media_store_banner, state.exportCount), Modifier.padding(8.dp))
        }
        if (state.items.isEmpty() && !state.loading) {
            Column(
                Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(LocalizationR.string.gallery_empty_title), style = MaterialTheme.typography.titleLarge)
                Text(stringResource(LocalizationR.string.gallery_empty_sub_title))
            }
        }
        LazyVerticalGrid(GridCells.Fixed(3)) {
            itemsIndexed(state.items, key = { _, item -> item.id }) { index, item ->
                if (index == state.items.lastIndex) LaunchedEffect(index) { intent(GalleryIntent.LoadMore) }
                val selected = Modifier.border(3.dp, MaterialTheme.colorScheme.primary)
                Image(
                    item.bitmap.asImageBitmap(),
                    contentDescription = item.prompt,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(2.dp)
                        .aspectRatio(1f)
                        .then(if (item.id in state.selection) selected else Modifier)
                        .combinedClickable(
                            onClick = { intent(GalleryIntent.Open(item.id)) },
                            onLongClick = { intent(GalleryIntent.Select(item.id)) },
                        ),
                )
            }
        }
    }
}

@Composable
private fun Action(icon: ImageVector, label: Int, onClick: () -> Unit) = IconButton(onClick = onClick) {
    Icon(icon, contentDescription = stringResource(label))
}
