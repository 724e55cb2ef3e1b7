/*
 * Builds the role-dependent "More" menu: a scrollable column of section headings and tappable
 * cards, each of which only calls back to the caller. MoreScreen decides which sections and items
 * appear from the UserRole and from AccessPolicy, and renders them with the private SectionTitle
 * and MenuItem helpers. Navigation itself stays outside: every card forwards its tap to the
 * callback passed in, so this screen holds no state of its own beyond the scroll position.
 */
package ru.priravex.app.ui.more

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.access.AccessPolicy
import ru.priravex.app.data.model.UserRole
import ru.priravex.app.ui.components.AppCard

/**
 * Callbacks that default to {} make their cards do nothing on tap when the caller omits them.
 * Cards appear top to bottom in the order the calls below are made.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreScreen(
    role: UserRole,
    onClientsClick: () -> Unit,
    onReportsClick: () -> Unit,
    onEmployeesClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onBillingClick: () -> Unit = {},
    onLogoutClick: () -> Unit,
    onDashboardClick: () -> Unit = {},
    onJournalClick: () -> Unit = {},
    onStockClick: () -> Unit = {},
) {
    // The Scaffold's inner padding is applied before verticalScroll so the top bar inset stays
    // fixed. The 12.dp padding is applied after it, so that margin scrolls with the items.
    Scaffold(
        topBar = { TopAppBar(title = { Text("Ещё") }) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // For ADMIN the list reads: Справочники and Клиенты, Аналитика and Дашборд, then the
            // policy-gated items including the journal, then Прочее.
            if (role == UserRole.ADMIN) {
                SectionTitle("Справочники", "more_section_directories")
                MenuItem(
                    icon = Icons.Default.DirectionsCar,
                    title = "Клиенты и автомобили",
                    subtitle = "Управление клиентами и их авто",
                    onClick = onClientsClick,
                    modifier = Modifier.testTag("more_clients"),
                )
            }

            // The Аналитика heading is shared. ADMIN gets the dashboard under it and MANAGER gets
            // the stock card, so the heading is drawn once for both roles and the cards are chosen
            // separately below.
            if (role == UserRole.MANAGER || role == UserRole.ADMIN) {
                SectionTitle("Аналитика", "more_section_analytics")
            }
            if (role == UserRole.ADMIN) {
                MenuItem(
                    icon = Icons.Default.Dashboard,
                    title = "Дашборд",
                    subtitle = "Заказы за сегодня и склад",
                    onClick = onDashboardClick,
                    modifier = Modifier.testTag("more_dashboard"),
                )
            }
            if (role == UserRole.MANAGER) {
                MenuItem(
                    icon = Icons.Default.Inventory,
                    title = "Склад",
                    subtitle = "Остатки, движения и выгрузки",
                    onClick = onStockClick,
                    modifier = Modifier.testTag("more_stock"),
                )
            }
            // Reports and Employees depend only on AccessPolicy. Unlike the sections above, they
            // are not gated on a fixed role check, so what appears here follows whatever the
            // policy answers for this role.
            if (AccessPolicy.canViewOrganizationData(role)) {
                // The journal is held back from MANAGER even when the policy allows organisation
                // data. For example, a MANAGER who passes the policy sees Склад, Отчёты and
                // Сотрудники, but not Журнал действий.
                if (role != UserRole.MANAGER) {
                    MenuItem(
                        icon = Icons.Default.History,
                        title = "Журнал действий",
                        subtitle = "Кто и что делал",
                        onClick = onJournalClick,
                        modifier = Modifier.testTag("more_journal"),
                    )
                }
                MenuItem(
                    icon = Icons.Default.BarChart,
                    title = "Отчёты",
                    subtitle = "За день, месяц, по заказам, по складу",
                    onClick = onReportsClick,
                    modifier = Modifier.testTag("more_reports"),
                )
                MenuItem(
                    icon = Icons.Default.People,
                    title = "Сотрудники",
                    subtitle = "Активность и заработок мастеров",
                    onClick = onEmployeesClick,
                    modifier = Modifier.testTag("more_employees"),
                )
            }

            // The Прочее section is outside every role check, so settings and logout are shown to
            // all roles.
            SectionTitle("Прочее", "more_section_other")
            MenuItem(
                icon = Icons.Default.Settings,
                title = "Настройки",
                subtitle = "Параметры приложения",
                onClick = onSettingsClick,
                modifier = Modifier.testTag("more_settings"),
            )
            // Logout passes the error colour both as tint, which colours the icon and the title,
            // and as the card's stripe, which sets it apart from the neutral items.
            MenuItem(
                icon = Icons.AutoMirrored.Filled.ExitToApp,
                title = "Выйти",
                subtitle = "Завершить сессию",
                tint = MaterialTheme.colorScheme.error,
                stripeColor = MaterialTheme.colorScheme.error,
                onClick = onLogoutClick,
                modifier = Modifier.testTag("more_logout"),
            )

            // Extra 24.dp at the end of the scrolling column leaves space below the last card.
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * The tag goes on the Text itself, so UI tests can find each heading by it; renaming a tag
 * requires matching changes wherever tests look it up.
 */
@Composable
private fun SectionTitle(text: String, tag: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.SemiBold,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier
            .padding(start = 8.dp, top = 8.dp, bottom = 4.dp)
            .testTag(tag),
    )
}

/**
 * Each card shows an icon, a title, a subtitle and a trailing arrow. tint defaults to onSurface
 * and colours only the leading icon and the title, while the subtitle and arrow always use
 * onSurfaceVariant.
 */
@Composable
private fun MenuItem(
    icon: ImageVector,
    title: String,
    subtitle: String,
    tint: Color = MaterialTheme.colorScheme.onSurface,
    stripeColor: Color? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier, which carries the test tag, goes on AppCard, so the tag marks the
    // whole tappable card and not its inner row.
    AppCard(
        modifier = modifier,
        onClick = onClick,
        stripeColor = stripeColor,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Both icons have a null contentDescription because they are decorative; the title and
            // subtitle text carry the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = tint,
                modifier = Modifier.padding(end = 12.dp),
            )
            // weight(1f) gives the text column all the width left over after the two icons, which
            // pushes the arrow to the trailing edge whatever the title length.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium, color = tint)
                Text(
                    subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
