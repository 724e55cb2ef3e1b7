/*
 * Keeps the car card screen's fixed UI pieces as stateless composable lambdas, one shared instance
 * each. lambda_1 draws the edit label inside a row, and the rest are lazy list items for the
 * service history section.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.SectionHeader

/**
 * Shared composable lambdas of the car card screen.
 */
object ComposableSingletonsCarCardScreenKt {
    internal val lambda_1: @Composable RowScope.() -> Unit = @Composable { Text("Изменить") }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = @Composable { SectionHeader("История обслуживания") }

    /**
     * The banner says that, without a connection, the history comes from a saved copy and may be
     * incomplete.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = @Composable { InfoBanner(text = "Нет связи: история из сохранённой копии, возможно неполная") }

    internal val lambda_4: @Composable LazyItemScope.() -> Unit = @Composable { Hint("Заказов нет") }

    internal val lambda_5: @Composable LazyItemScope.() -> Unit = @Composable { Hint("Сервер отдаёт заказы только доступных вам точек") }
}
