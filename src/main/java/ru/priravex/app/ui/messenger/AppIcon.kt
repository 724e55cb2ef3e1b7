/*
 * The messenger's icons: AppImages names the vectors the screen draws and AppIcon draws one at a
 * square size given in dp, tinted with the surrounding content colour unless a tint is passed.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal object AppImages {
    val ArrowBack = Icons.AutoMirrored.Filled.ArrowBack
    val PersonAdd = Icons.Default.PersonAdd
    val Search = Icons.Default.Search
    val Attach = Icons.Default.AttachFile
    val Send = Icons.AutoMirrored.Filled.Send
}

@Composable
internal fun AppIcon(image: ImageVector, contentDescription: String?, tint: Color = LocalContentColor.current, size: Int = 24) {
    Icon(image, contentDescription, Modifier.size(size.dp), tint)
}
