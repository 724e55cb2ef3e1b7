/*
 * Draws the dashboard in Compose from the state flow of DashboardViewModel. Admins get a layout of
 * order counters, and everyone else gets today's figures, a month summary, revenue charts, top
 * masters, low stock and recent actions. DashboardScreen collects the state with lifecycle
 * awareness and calls onShown once on entering composition. It turns any error into a toast and
 * then asks the view model to clear it. Each block reads its own state field and checks the failed
 * set of DashboardSection values, so "not loaded" is shown differently from "empty". The private
 * helpers only draw what they are given and pass taps back through callbacks, while test tags let
 * UI tests find every block.
 */
package ru.priravex.app.ui.dashboard

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.R
import ru.priravex.app.data.model.EmployeeRowDto
import ru.priravex.app.data.model.ReportMonthDto
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppCardVariant
import ru.priravex.app.ui.components.LabeledValue
import ru.priravex.app.ui.components.SectionHeader
import ru.priravex.app.ui.theme.Accent
import ru.priravex.app.ui.theme.Base
import ru.priravex.app.ui.theme.Info
import ru.priravex.app.ui.theme.Success
import ru.priravex.app.util.formatMoney

/**
 * Stateless apart from the view model: onOpenEmployee receives the tapped master's userId,
 * onOpenOrder goes to RecentActionsCard, and onOpenStock goes to the stock card in both layouts. A
 * null onBack hides the back arrow entirely.
 */
@Composable
fun DashboardScreen(
    onOpenEmployee: (masterId: String) -> Unit = {},
    viewModel: DashboardViewModel = hiltViewModel(),
    onBack: (() -> Unit)? = null,
    onOpenOrder: (orderId: String) -> Unit = {},
    onOpenStock: () -> Unit = {},
) {
    // collectAsStateWithLifecycle — коллекция флоу останавливается, когда экран ушёл в фон.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Captured during composition because the LaunchedEffect coroutine below cannot read
    // CompositionLocals itself.
    val context = LocalContext.current

    // Keyed on Unit, so it runs when the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) { viewModel.onShown() }

    // Ошибку показываем тостом и сбрасываем во VM. Побочный эффект — вне композиции,
    // через LaunchedEffect, а не из тела @Composable.
    LaunchedEffect(uiState.error) {
        // A null error makes the effect a no-op, so the screen starts with nothing to show.
        uiState.error?.let {
            // The toast is shown before clearError is called, so the message is already on screen
            // when the state resets.
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            viewModel.clearError()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TopBarLogo()
                        Spacer(Modifier.size(8.dp))
                        Text("Дашборд", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    }
                },
                navigationIcon = {
                    // «Назад» — только если его передали.
                    if (onBack != null) IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                },
                actions = { TopBarActions(viewModel) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        // Что считать «данных ещё нет», зависит от роли.
        val emptyData = if (uiState.isAdmin) uiState.counters == null && uiState.lowStock == null else uiState.dayReport == null
        // Пока данных нет вовсе — крутилка.
        if (uiState.isLoading && emptyData) {
            // Reached only while loading and the role-specific data is absent. For an admin, both
            // counters and lowStock must be null, so one present field is enough to draw the
            // content. A refresh over existing data therefore keeps the old figures visible
            // instead of flashing the spinner.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                // Тестовый идентификатор — чтобы UI-тест мог отличить загрузку от готового дашборда.
                CircularProgressIndicator(
                    modifier = Modifier.testTag("dashboard_loading"),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            // Leaves the Scaffold content early so the spinner alone fills the area and the Column
            // below is never built.
            return@Scaffold
        }
        // The Scaffold insets are applied before verticalScroll, so they stay fixed. The 12.dp
        // padding comes after it and scrolls with the content.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .testTag("dashboard_list")
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Админу — только его экран со счётчиками.
            if (uiState.isAdmin) {
                // The admin layout draws its own stock card, and returning here skips the month
                // card, the charts, the top masters and the recent actions.
                AdminDashboard(uiState, onOpenStock)
                return@Column
            } else {
                // This header carries the same tag as the admin's "Заказы" header, so tests can
                // find the top of the list in either role.
                Text(
                    "Сегодня",
                    modifier = Modifier.padding(start = 4.dp).testTag("dashboard_today_header"),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                )
                // Copied to a local so the null check further down can smart-cast it; the cards in
                // between fall back to "—" while it is null.
                val dayReport = uiState.dayReport
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    StatCard(
                        icon = Icons.Default.Assignment,
                        title = "Заказов сегодня",
                        value = dayReport?.ordersCreated?.toString() ?: "—",
                        accentColor = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.weight(1f).testTag("dashboard_stat_orders_created"),
                    )
                    StatCard(
                        icon = Icons.Default.Build,
                        title = "В работе сейчас",
                        value = dayReport?.ordersInProgress?.toString() ?: "—",
                        accentColor = Info,
                        modifier = Modifier.weight(1f).testTag("dashboard_stat_orders_in_progress"),
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // toInt drops the fraction without rounding, so 1234.99 shows as "1234 ₽". The
                    // month card, by contrast, goes through formatMoney.
                    StatCard(
                        icon = Icons.Default.TrendingUp,
                        title = "Выручка за день",
                        value = dayReport?.revenue?.let { "${it.toInt()} ₽" } ?: "—",
                        accentColor = Success,
                        modifier = Modifier.weight(1f).testTag("dashboard_stat_revenue"),
                    )
                    StatCard(
                        icon = Icons.Default.Build,
                        title = "Действий за день",
                        value = dayReport?.actionsCount?.toString() ?: "—",
                        accentColor = MaterialTheme.colorScheme.tertiary,
                        modifier = Modifier.weight(1f).testTag("dashboard_stat_actions"),
                    )
                }
                // Without a report this card is left out rather than shown with a dash. Having no
                // weight, it spans the full row width.
                if (dayReport != null) {
                    StatCard(
                        icon = Icons.Default.Assignment,
                        title = "Завершено заказов сегодня",
                        value = dayReport.ordersCompleted.toString(),
                        accentColor = Success,
                        modifier = Modifier.testTag("dashboard_stat_completed"),
                    )
                }
            }

            // Only the non-admin branch gets here, because the admin branch has already returned
            // from the Column.
            MonthCard(uiState.month, failed = DashboardSection.MONTH in uiState.failed)

            // Выручка по дням и по месяцам.
            when {
                // Data takes priority over the failed flag. If the list is empty and the section
                // did not fail, nothing is drawn at all.
                uiState.dailyRevenue.isNotEmpty() -> RevenueChart(
                    "Выручка за 7 дней", uiState.dailyRevenue, tag = "dashboard_chart_days",
                )
                DashboardSection.DAILY in uiState.failed -> Muted("График по дням не загружен")
            }
            when {
                // Follows the same rule as the daily chart: the chart is drawn if data exists, the
                // message if it failed, otherwise nothing.
                uiState.monthlyRevenue.isNotEmpty() -> RevenueChart(
                    "Выручка за 6 месяцев", uiState.monthlyRevenue, tag = "dashboard_chart_months",
                )
                DashboardSection.MONTHLY in uiState.failed -> Muted("График по месяцам не загружен")
            }

            // Топ мастеров за месяц.
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.padding(start = 4.dp).testTag("dashboard_top_masters_header"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Default.EmojiEvents,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Accent,
                )
                Spacer(Modifier.size(6.dp))
                Text(
                    "Топ мастеров за месяц",
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // TopMastersEmpty gets the whole state, not just the list, so it can word the empty
            // case itself.
            if (uiState.topMasters.isEmpty()) {
                AppCard(
                    modifier = Modifier.testTag("dashboard_top_masters_empty"),
                    variant = AppCardVariant.Outlined,
                ) { TopMastersEmpty(uiState) }
            } else {
                val topMasters = uiState.topMasters
                // Максимум выручки считаем один раз на список.
                val maxEarned = remember(topMasters) {
                    // The leader's earnings scale every bar. A maximum of zero or below, or an
                    // empty list, falls back to 1.0 so MasterRow never divides by zero. For
                    // example, if everyone earned 0 the result is 1.0 and all bars stay empty. The
                    // calculation is redone only when the list changes.
                    topMasters.maxOfOrNull { it.earnedThisMonth }?.takeIf { it > 0 } ?: 1.0
                }
                // The list order is taken as the ranking as it arrives, with no sorting here;
                // place starts at 1 for the first item.
                topMasters.forEachIndexed { index, m ->
                    MasterRow(place = index + 1, dto = m, maxEarned = maxEarned, onClick = { onOpenEmployee(m.userId) })
                }
            }

            // The stock and recent-actions cards get their raw data plus the failed flag from the
            // same set, like the month card.
            LowStockCard(
                uiState.lowStock,
                failed = DashboardSection.STOCK in uiState.failed,
                onOpenStock = onOpenStock,
            )
            RecentActionsCard(
                uiState.recentActions,
                failed = DashboardSection.ACTIONS in uiState.failed,
                onOpenOrder = onOpenOrder,
            )

            // Adds extra room after the last card at the bottom of the scroll.
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Exactly one of three states is shown: the failure message, a loading line, or the figures.
 */
@Composable
private fun MonthCard(month: ReportMonthDto?, failed: Boolean) {
    AppCard(modifier = Modifier.testTag("dashboard_month")) {
        SectionHeader("Этот месяц")
        when {
            // Отсутствие отчёта — не «выручка 0», а «не загрузилось».
            failed -> Muted("Отчёт за месяц не загружен")
            month == null -> Muted("Загрузка…")
            else -> {
                LabeledValue("Выручка", formatMoney(month.revenue), bold = true)
                // The average check is revenue divided by completed orders, for example 45000 over
                // 3 gives 15000. With zero completed orders the division is skipped and a dash is
                // shown.
                LabeledValue(
                    "Средний чек",
                    if (month.ordersCompleted > 0) formatMoney(month.revenue / month.ordersCompleted) else "—",
                )
                LabeledValue("Создано заказов", month.ordersCreated.toString())
                LabeledValue("Завершено заказов", month.ordersCompleted.toString())
            }
        }
    }
}

/** Экран админа: счётчики заказов, карточка про финансы и запчасти. */
@Composable
private fun AdminDashboard(state: DashboardUiState, onOpenStock: () -> Unit) {
    /** «—» вместо числа — когда его посчитать нельзя. */
    fun value(n: Int?): String = n?.toString() ?: "—"

    // Reuses the non-admin header tag so one test selector covers both layouts.
    SectionHeader("Заказы", Modifier.testTag("dashboard_today_header"))

    // Kept as a local so the null check on the note below can smart-cast and read its fields.
    val c = state.counters
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        StatCard(
            icon = Icons.Default.Assignment,
            title = "Создано сегодня",
            value = value(c?.createdToday),
            accentColor = MaterialTheme.colorScheme.primary,
            modifier = Modifier.weight(1f).testTag("dashboard_stat_orders_created"),
        )
        StatCard(
            icon = Icons.Default.Assignment,
            title = "Завершено сегодня",
            value = value(c?.completedToday),
            accentColor = Success,
            modifier = Modifier.weight(1f).testTag("dashboard_stat_completed"),
        )
    }
    // Has no weight and sits outside the Row, so it takes the full width under the pair.
    StatCard(
        icon = Icons.Default.Build,
        title = "Активные заказы",
        value = value(c?.active),
        accentColor = Info,
        modifier = Modifier.testTag("dashboard_stat_active"),
    )

    // The note appears only when counters exist but at least one of the three is null. If counters
    // itself is null, all three show dashes without the note.
    if (c != null && listOf(c.createdToday, c.completedToday, c.active).any { it == null }) {
        Muted("«—»: нет связи или заказов больше, чем можно достоверно посчитать")
    }

    // This card is always shown to the admin, whatever the state holds.
    AppCard(modifier = Modifier.testTag("dashboard_finance_unavailable")) { FinanceUnavailable() }

    // Uses the same failed-set check as in the non-admin list.
    LowStockCard(state.lowStock, failed = DashboardSection.STOCK in state.failed, onOpenStock = onOpenStock)
}

/** Карточка статистики: иконка с заголовком и крупное значение. */
@Composable
private fun StatCard(
    icon: ImageVector,
    title: String,
    value: String,
    accentColor: Color,
    modifier: Modifier = Modifier,
) {
    // Uses the Elevated variant to set the figures apart from the plain and outlined cards used
    // elsewhere.
    AppCard(modifier = modifier, variant = AppCardVariant.Elevated) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = accentColor,
            )
            Spacer(Modifier.size(6.dp))
            Text(
                title,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            value,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}

@Composable
private fun MasterRow(place: Int, dto: EmployeeRowDto, maxEarned: Double, onClick: () -> Unit) {
    // Цвета первых трёх мест — «золото/серебро/бронза», остальные — из палитры.
    val placeColor = when (place) {
        1 -> Accent // золото
        2 -> Color(0xFFB0B0B0) // серебро
        3 -> Color(0xFFCD7F32) // бронза
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
    // The tag includes userId so each row gets a unique selector; the whole card is the tap
    // target.
    AppCard(
        modifier = Modifier.testTag("dashboard_top_master_${dto.userId}").clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 32.dp circle with the place number centred on it in the Base colour.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(placeColor),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    place.toString(),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = Base,
                )
            }
            Column(Modifier.weight(1f)) {
                Text(
                    dto.fullName,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Spacer(Modifier.height(2.dp))
                // Shows completed and in-progress counts from the DTO as they are, with no
                // pluralisation of the word.
                Text(
                    "${dto.ordersCompleted} заказов · в работе ${dto.ordersInProgress}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Полоска относительной доли мастера от выручки лидера месяца.
                Spacer(Modifier.height(4.dp))
                // The bar shows this master's share of the leader's earnings. For example, 20000
                // against 50000 gives 0.4. The value is clamped to 0..1, so negative earnings show
                // an empty bar and nothing overflows past full.
                LinearProgressIndicator(
                    progress = { (dto.earnedThisMonth / maxEarned).toFloat().coerceIn(0f, 1f) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    color = placeColor,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                // Truncated to whole roubles with toInt, the same way as the day revenue card.
                Text(
                    "${dto.earnedThisMonth.toInt()} ₽",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Bold,
                    color = Success,
                )
                Text(
                    "за месяц",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/** The app's round logo before the title. */
@Composable
private fun TopBarLogo() {
    Image(painterResource(R.drawable.ic_logo_round), contentDescription = null, modifier = Modifier.size(28.dp))
}

/** Why the top list is empty: it failed, it is still loading, or nobody has earnings this month. */
@Composable
private fun TopMastersEmpty(state: DashboardUiState) {
    Muted(
        when {
            DashboardSection.TOP in state.failed -> "Топ мастеров не загружен"
            state.isLoading -> "Загрузка…"
            else -> "Нет данных за месяц"
        },
    )
}

/** The admin's notice that the organisation-wide finance figures are not shown. */
@Composable
private fun FinanceUnavailable() = ComposableSingletonsDashboardScreenKt.lambda_4()
