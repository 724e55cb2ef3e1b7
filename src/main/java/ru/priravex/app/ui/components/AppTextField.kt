/*
 * The app's outlined text field. Label, placeholder and icons are optional; a trailing icon is a
 * button when onTrailingClick is given. Under the field stands the error text, if any (then the
 * field is drawn as in error), else the helper text. Screens name the error text errorText or error;
 * both are read the same way. A single line by default.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    leadingIcon: ImageVector? = null,
    trailingIcon: ImageVector? = null,
    onTrailingClick: (() -> Unit)? = null,
    singleLine: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    helperText: String? = null,
    errorText: String? = null,
    error: String? = null,
) {
    val errorShown = errorText ?: error
    val supporting = errorShown ?: helperText
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        leadingIcon = leadingIcon?.let { { Icon(it, contentDescription = null) } },
        trailingIcon = trailingIcon?.let { icon ->
            {
                if (onTrailingClick != null) {
                    IconButton(onClick = onTrailingClick) { Icon(icon, contentDescription = null) }
                } else {
                    Icon(icon, contentDescription = null)
                }
            }
        },
        supportingText = supporting?.let { { Text(it) } },
        isError = errorShown != null,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = singleLine,
    )
}
