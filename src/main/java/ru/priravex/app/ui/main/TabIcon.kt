/*
 * The icon of one navigation tab. The orders tab carries a badge with the number of operations
 * still waiting to be sent, so queued offline work stays visible from any screen; other tabs, and
 * the orders tab with nothing queued, show the bare icon.
 */
package ru.priravex.app.ui.main

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.ui.navigation.BottomNavItem
import ru.priravex.app.ui.navigation.Routes

/** [index] is the tab's position in the bar, as both bars pass it; the badge follows the route. */
@Composable
internal fun TabIcon(item: BottomNavItem, index: Int, pendingCount: Int) {
    if (item.route == Routes.ORDERS && pendingCount > 0) {
        BadgedBox(
            badge = {
                Badge(modifier = Modifier.testTag(MainTags.BADGE)) { Text("$pendingCount") }
            },
        ) {
            Icon(item.icon, contentDescription = item.label)
        }
    } else {
        Icon(item.icon, contentDescription = item.label)
    }
}
