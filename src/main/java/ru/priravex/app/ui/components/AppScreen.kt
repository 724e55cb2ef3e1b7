/*
 * Frame of a pushed screen: a top bar with the title, a back button, a refresh button and the
 * screen's own action buttons after it, and the content in a column below. Back and refresh carry
 * ScreenStateTags.BACK and REFRESH.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Back and refresh are required parameters, so every screen built on this frame shows both
 * buttons. The screen's own actions come after refresh in the bar.
 */
@Composable
fun AppScreen(
    title: String,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // The Scaffold's inner padding is applied to the content column before fillMaxSize, so no
    // content lies under the top bar. Children are spaced 8 dp apart and receive ColumnScope, so
    // they can use weight to fill the remaining height.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag(ScreenStateTags.BACK)) {
                        // The auto-mirrored arrow flips in right-to-left layouts. Its description
                        // is the spoken label, because the button has no visible text.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                },
                actions = {
                    IconButton(
                        onClick = onRefresh,
                        modifier = Modifier.testTag(ScreenStateTags.REFRESH),
                    ) { Icon(Icons.Default.Refresh, contentDescription = "Обновить") }
                    actions()
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content,
        )
    }
}
