/*
 * Renders an apply button's content: a check icon, then the "Apply" label, both in the surrounding
 * content color.
 */
package com.jalrilio.aisdv1.presentation.widget.input

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver means it can only be called inside a Row-scoped lambda, such as a Button's
 * content.
 */
@Composable
internal fun RowScope.SliderApplyButtonContent() {
    // The null description leaves the icon unlabelled for accessibility, while the 4.dp end
    // padding spaces it from the text.
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier
            .padding(
                end = 4.dp,
            ),
        tint = LocalContentColor.current,
    )
    Text(
        text = "Apply",
        color = LocalContentColor.current,
    )
}
