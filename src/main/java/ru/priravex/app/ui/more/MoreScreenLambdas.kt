/*
 * Defines the More screen's top bar as composable lambdas: moreAppBar puts moreTitle in a
 * surface-coloured TopAppBar, and the title carries the MoreTags.TITLE test tag.
 */
package ru.priravex.app.ui.more

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * The text uses onSurface so it contrasts with the bar's surface container.
 */
internal val moreTitle: @Composable () -> Unit = { Text("Ещё", modifier = Modifier.testTag(MoreTags.TITLE), color = MaterialTheme.colorScheme.onSurface) }
internal val moreAppBar: @Composable () -> Unit = {
    TopAppBar(
        title = moreTitle,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
    )
}
