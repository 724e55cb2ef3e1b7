/*
 * The employees screen: a search field over the employees of the organisation and their cards
 * (EmployeeCard in a grid), each opening the employee's detail. Everything comes from
 * EmployeesViewModel; search filters the loaded list, refresh loads it again.
 */
package ru.priravex.app.ui.employees

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.ui.components.AppTextField
import ru.priravex.app.ui.components.ErrorState

/**
 * Title, back icon and refresh icon are kept as top-level composable lambdas, so each is one fixed
 * object that can be handed straight to a slot; the test tag lets UI tests find the title.
 */
private val employeesTitle: @Composable () -> Unit = {
    Text(
        "Сотрудники",
        modifier = Modifier.testTag("employees_title"),
        color = MaterialTheme.colorScheme.onSurface,
    )
}

private val backIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад",
        tint = MaterialTheme.colorScheme.onSurface,
    )
}

private val refreshIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Refresh,
        contentDescription = "Обновить",
        tint = MaterialTheme.colorScheme.onSurface,
    )
}

/**
 * The screen only shows state and forwards events: back goes to onBack, a card's String goes to
 * onOpenEmployee, and search text, retry and the top-bar actions go to the view model, which
 * defaults to the Hilt instance for the current navigation entry.
 */
@Composable
fun EmployeesScreen(
    onBack: () -> Unit,
    onOpenEmployee: (String) -> Unit,
    viewModel: EmployeesViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED; the State holder itself, not its
    // value, is passed on to EmployeesGridContent.
    val state = viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = employeesTitle,
                navigationIcon = { EmployeesBackButton(onBack).Content() },
                actions = { with(EmployeesTopBarActions(viewModel)) { Content() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The field is controlled: a keystroke reaches onSearchChange, and the text appears
            // only once the view model puts the new search into state.
            AppTextField(
                value = state.value.search,
                onValueChange = viewModel::onSearchChange,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).testTag(EmployeesTags.SEARCH),
                placeholder = "Поиск: ФИО или логин",
                leadingIcon = Icons.Default.Search,
            )
            // The Box supplies the align scope that centres the spinner and the empty-result text.
            Box(modifier = Modifier.fillMaxSize()) {
                // As on the other lists, the spinner and the error replace the list only while
                // nothing has been loaded; a reload keeps the cards on screen.
                when {
                    // The order of the branches decides what shows. For example, with isLoading
                    // true and five employees already loaded, the first two branches fail, so the
                    // grid (or the empty text) stays visible. An error with a non-empty list also
                    // falls through, so no error is shown here.
                    state.value.isLoading && state.value.employees.isEmpty() -> CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center).testTag(EmployeesTags.LOADING),
                    )
                    // The null check above does not smart-cast through state.value, so orEmpty
                    // supplies the String that ErrorState needs; retry calls load again.
                    state.value.error != null && state.value.employees.isEmpty() -> ErrorState(
                        message = state.value.error.orEmpty(),
                        onRetry = viewModel::load,
                        modifier = Modifier.testTag(EmployeesTags.ERROR),
                    )
                    // This branch also covers a finished load that returned no one. With the
                    // adaptive columns, a 700dp width leaves 676dp after 12dp padding on each
                    // side, and (676 + 8) / (320 + 8) rounds down to two columns.
                    state.value.filteredEmployees.isEmpty() -> Text(
                        "Никого не найдено",
                        modifier = Modifier.align(Alignment.Center).testTag(EmployeesTags.EMPTY),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    else -> LazyVerticalGrid(
                        columns = GridCells.Adaptive(minSize = 320.dp),
                        modifier = Modifier.fillMaxSize().testTag(EmployeesTags.LIST),
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = EmployeesGridContent(state, onOpenEmployee),
                    )
                }
            }
        }
    }
}
