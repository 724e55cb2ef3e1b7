/*
 * Shows the works of one order in the car card's history, from the OrderWorks entry that
 * toggleWorks keeps for it: a small spinner while the order loads, its error, or one line per work
 * with its price.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.priravex.app.util.formatMoney

@Composable
fun WorksList(works: OrderWorks) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        when {
            works.isLoading -> CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            works.error != null -> Text(works.error, color = MaterialTheme.colorScheme.error)
            works.order?.works.isNullOrEmpty() -> Hint("Работ нет")
            else -> works.order?.works?.forEach { work ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(work.name, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                    Text(formatMoney(work.price), style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
