/*
 * Renders the owner section of a car card as a lazy list item, reading the owner from the observed
 * card state each time it composes.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.SectionHeader

internal class OwnerCardItem(
    private val onOpenClient: (String) -> Unit,
    private val car: CarDto,
    private val state: State<CarCardUiState>,
) : @Composable() (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope) {
    val owner = state.value.owner
    // The click action is remembered keyed on onOpenClient and car, so recomposition reuses it
    // until either of them changes.
    AppCard(modifier = Modifier.testTag("car_card_owner"), onClick = remember(onOpenClient, car) {
        CarCardClientAction(onOpenClient = onOpenClient, car = car) }) {
      SectionHeader(title = "Владелец")
      // With no owner loaded, the title offers to open the client card instead of showing a name.
      Text(text = owner?.fullName ?: "Открыть карточку клиента", color =
          MaterialTheme.colorScheme.onSurface)
      // A blank phone counts as missing, so no hint is shown for it.
      val ownerPhone: String? = owner?.phone?.takeIf { it.isNotBlank() }
      if (ownerPhone != null) {
        Hint(ownerPhone)
      }
    }
  }
}
