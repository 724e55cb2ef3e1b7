/*
 * Keeps the client card screen's fixed UI pieces as stateless composable lambdas, one shared
 * instance each. lambda_1 draws the edit label inside a row, and the rest are lazy list items
 * (headers, hints and a banner) for the cars and order history sections.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.SectionHeader

/**
 * Shared composable lambdas of the client card screen.
 */
object ComposableSingletonsClientCardScreenKt {
    internal val lambda_1: @Composable RowScope.() -> Unit = @Composable { Text("Изменить") }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = @Composable { SectionHeader("Автомобили") }

    internal val lambda_3: @Composable LazyItemScope.() -> Unit = @Composable { Hint("Автомобилей нет") }

    internal val lambda_4: @Composable LazyItemScope.() -> Unit = @Composable { SectionHeader("История заказов") }

    /**
     * The banner says the history shown is partial and that the car's own card lists all of its
     * orders.
     */
    internal val lambda_5: @Composable LazyItemScope.() -> Unit = @Composable { InfoBanner(text = "История показана не полностью. Все заказы автомобиля — в его карточке.") }

    internal val lambda_6: @Composable LazyItemScope.() -> Unit = @Composable { Hint("Заказов нет") }

    internal val lambda_7: @Composable LazyItemScope.() -> Unit = @Composable { Hint("Сервер отдаёт заказы только доступных вам точек") }
}
