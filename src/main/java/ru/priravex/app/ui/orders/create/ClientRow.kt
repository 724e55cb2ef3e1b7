/*
 * One client in the create form's search results: name and phone, the whole row selects it.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.ClientDto

/**
 * Lays out one search hit. The whole column is the touch target, so a tap on either the name or
 * the phone calls onClick.
 */
@Composable
internal fun ClientRow(client: ClientDto, onClick: () -> Unit) {
    // clickable comes before padding, so the 8 dp vertical padding lies inside the tap area and
    // the ripple. The test tag is CLIENT_ROW_PREFIX followed by the client id; for example, id 42
    // appends "42".
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp)
            .testTag(CreateOrderTags.CLIENT_ROW_PREFIX + client.id),
    ) {
        Text(client.fullName, color = MaterialTheme.colorScheme.onSurface)
        // A phone that is empty or only spaces drops the second line instead of showing an empty
        // one.
        if (client.phone.isNotBlank()) {
            Text(client.phone, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
