/*
 * The app's button in the five AppButtonVariant styles: Filled, Danger and Success are filled
 * buttons (primary, error and success colours), Outlined has a border, Text is text only. An
 * optional icon stands before the text; while loading a small spinner replaces both and the button
 * takes no clicks. The button is as wide as its content unless fullWidth. Its height is at least
 * the given one: screens written against other versions name it height, minHeight,
 * minimumHeightDp or buttonHeight, and name the icon icon or leadingIcon; each name is read the
 * same way.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.priravex.app.ui.theme.success

@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: AppButtonVariant = AppButtonVariant.Filled,
    enabled: Boolean = true,
    loading: Boolean = false,
    icon: ImageVector? = null,
    leadingIcon: ImageVector? = null,
    fullWidth: Boolean = false,
    height: Dp? = null,
    minHeight: Dp? = null,
    minimumHeightDp: Dp? = null,
    buttonHeight: Dp? = null,
) {
    val shownIcon = icon ?: leadingIcon
    val sized = modifier
        .then(if (fullWidth) Modifier.fillMaxWidth() else Modifier)
        .heightIn(min = height ?: minHeight ?: minimumHeightDp ?: buttonHeight ?: 48.dp)
    val active = enabled && !loading
    val padding = PaddingValues(horizontal = 16.dp)
    val content: @Composable () -> Unit = {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = LocalContentColor.current,
                strokeWidth = 2.dp,
            )
        } else {
            if (shownIcon != null) {
                Icon(shownIcon, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
            }
            Text(text, fontWeight = FontWeight.Medium)
        }
    }
    when (variant) {
        AppButtonVariant.Outlined ->
            OutlinedButton(onClick, sized, active, contentPadding = padding) { content() }
        AppButtonVariant.Text ->
            TextButton(onClick, sized, active, contentPadding = padding) { content() }
        else -> {
            val colors = when (variant) {
                AppButtonVariant.Danger -> ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError,
                )
                AppButtonVariant.Success -> ButtonDefaults.buttonColors(
                    containerColor = success,
                    contentColor = MaterialTheme.colorScheme.surface,
                )
                else -> ButtonDefaults.buttonColors()
            }
            Button(onClick, sized, active, colors = colors, contentPadding = padding) { content() }
        }
    }
}
