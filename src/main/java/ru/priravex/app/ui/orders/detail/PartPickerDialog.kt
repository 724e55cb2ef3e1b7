/*
 * Shows a modal dialog where the user searches a parts catalogue and picks one part. The search
 * text keys a debounced effect that asks PartsRepository for matching parts and writes the list,
 * an error message and a loading flag into remembered state. The body chooses one of four views
 * from that state: a spinner, the error text, an empty message, or a scrollable list whose rows
 * pass the tapped PartDto to onPartSelected. The dialog holds no visibility state of its own, so
 * the caller must stop showing it after onPartSelected or onDismiss.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.PartDto
import ru.priravex.app.data.repository.PartsRepository

// The dialog's fixed placeholder and close label are the shared lambdas of
// ComposableSingletons$PartPickerDialogKt (the class the Compose compiler would
// otherwise generate for this file under the same name).
@Suppress("UNCHECKED_CAST")
private val partPickerPlaceholder = `ComposableSingletons$PartPickerDialogKt`.lambda_2 as @Composable () -> Unit

/**
 * The cast gives this lambda a RowScope receiver because TextButton's content slot takes a
 * RowScope lambda, while the placeholder above is a plain composable.
 */
@Suppress("UNCHECKED_CAST")
private val partPickerCancelText = `ComposableSingletons$PartPickerDialogKt`.lambda_1 as @Composable RowScope.() -> Unit

/**
 * Selecting a row does not dismiss the dialog; only the cancel button and the dialog's own dismiss
 * request call onDismiss.
 */
@Composable
fun PartPickerDialog(
    partsRepository: PartsRepository,
    title: String,
    onDismiss: () -> Unit,
    onPartSelected: (PartDto) -> Unit,
) {
    var search by remember { mutableStateOf("") }
    // Keeps the last successful result, so a failed or pending reload does not clear rows already
    // fetched.
    var parts by remember { mutableStateOf<List<PartDto>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // Debounced reload whenever the search text changes
    LaunchedEffect(search) {
        // Set before the delay so the spinner shows at once when there are no rows yet, and a
        // stale error is cleared while the user types.
        isLoading = true
        error = null
        // Because the effect is keyed on search, each keystroke cancels the running coroutine
        // while it waits here, so typing "abc" quickly sends only one request, for "abc".
        delay(300)
        // Blank or whitespace-only text is sent as null rather than as a filter, so clearing the
        // field reloads the request without a search term.
        when (val r = partsRepository.listParts(search.takeIf { it.isNotBlank() })) {
            is ApiResult.Success -> {
                parts = r.data
                isLoading = false
            }
            is ApiResult.Error -> {
                error = r.message
                isLoading = false
            }
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("part_picker_dialog"),
        title = {
            Text(
                title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.testTag("part_picker_dialog_title"),
            )
        },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = search,
                    onValueChange = { search = it },
                    placeholder = partPickerPlaceholder,
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("part_picker_dialog_search"),
                    shape = MaterialTheme.shapes.medium,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                        cursorColor = MaterialTheme.colorScheme.primary,
                    ),
                )
                Spacer(Modifier.height(8.dp))
                // The fixed height range keeps the dialog from jumping in size between the
                // spinner, the message and the list views, and caps a long list at 400dp so it
                // scrolls.
                Box(Modifier.fillMaxWidth().heightIn(min = 200.dp, max = 400.dp)) {
                    when {
                        // The spinner appears only when nothing is shown yet; during a reload with
                        // earlier rows, the old list stays visible until the new result replaces
                        // it.
                        isLoading && parts.isEmpty() -> {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .testTag("part_picker_dialog_loading"),
                                color = MaterialTheme.colorScheme.primary,
                            )
                        }
                        // Checked before the emptiness test, so an error hides any previously
                        // loaded rows even though parts still holds them.
                        error != null -> {
                            Text(
                                text = error!!,
                                color = MaterialTheme.colorScheme.error,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(16.dp)
                                    .testTag("part_picker_dialog_error"),
                            )
                        }
                        // Reached only after loading has finished with no error, so the empty
                        // message means the query really returned no parts.
                        parts.isEmpty() -> {
                            Text(
                                "Ничего не найдено",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .testTag("part_picker_dialog_empty"),
                            )
                        }
                        else -> {
                            LazyColumn(
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                // The id is the item key, so ids must be unique within the list,
                                // because LazyColumn rejects duplicate keys. It also lets rows
                                // keep their identity when a new search reorders them.
                                items(parts, key = { it.id }) { part ->
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable { onPartSelected(part) }
                                            .padding(horizontal = 4.dp, vertical = 10.dp)
                                            .testTag("part_picker_dialog_row_${part.id}"),
                                    ) {
                                        Column(Modifier.fillMaxWidth()) {
                                            Text(
                                                part.name,
                                                color = MaterialTheme.colorScheme.onSurface,
                                                fontWeight = FontWeight.Medium,
                                                style = MaterialTheme.typography.bodyLarge,
                                            )
                                            // The article line is left out entirely when the
                                            // article is null or blank, so rows without one are a
                                            // line shorter.
                                            if (!part.article.isNullOrBlank()) {
                                                Text(
                                                    "Артикул: ${part.article}",
                                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                                    style = MaterialTheme.typography.bodySmall,
                                                )
                                            }
                                            // toInt truncates toward zero, so a price of 199.99 is
                                            // shown as 199.
                                            Text(
                                                "Цена: ${part.price.toInt()} ₽",
                                                color = MaterialTheme.colorScheme.primary,
                                                fontWeight = FontWeight.Medium,
                                                style = MaterialTheme.typography.bodySmall,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            Box(Modifier.testTag("part_picker_dialog_cancel")) {
                // Although it sits in the confirm slot, this button only dismisses and never
                // selects a part.
                TextButton(
                    onClick = onDismiss,
                    content = partPickerCancelText,
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        textContentColor = MaterialTheme.colorScheme.onSurface,
    )
}
