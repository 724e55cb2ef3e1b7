/*
 * Checks the raw text of the part edit form and turns it into a partial update request. The parsed
 * getters feed the error getters. changes requires all four errors to be null, then compares the
 * trimmed or parsed values with the original PartDto. Every getter recomputes from the strings on
 * each access, and nothing is cached.
 */
package ru.priravex.app.ui.stock.dialogs

import ru.priravex.app.data.model.PartDto
import ru.priravex.app.data.model.PartUpdateRequest

/**
 * Валидация формы редактирования запчасти, чистая и тестируемая.
 * Поля — текст из UI; в цене запятая нормализуется в точку.
 */
data class PartEdit(
    val name: String,
    val article: String,
    val price: String,
    val min: String,
) {
    /** Цена ≥ 0; `,`→`.`; пусто/мусор → null. */
    val priceValue: Double?
        get() = price.trim().replace(',', '.').toDoubleOrNull()?.takeIf { it >= 0 && !it.isInfinite() && !it.isNaN() }

    /** Целое ≥ 0; нецелое/мусор → null. */
    val minValue: Int?
        get() = min.trim().toIntOrNull()?.takeIf { it >= 0 }

    /**
     * The blank check comes before the length check, and length is counted after trimming, so "
     * abc  " counts as 3 characters.
     */
    val nameError: String? get() = when {
        name.isBlank() -> "Укажите название"
        name.trim().length > 200 -> "Не длиннее 200 символов"
        else -> null
    }
    /**
     * An empty field fails too, so price is required. "12,5" becomes 12.5 and passes, while "-1"
     * fails.
     */
    val priceError: String? get() = if (priceValue == null) "Цена — число от 0" else null
    /**
     * "3.0" fails toIntOrNull, so only plain integers such as "3" pass.
     */
    val minError: String? get() = if (minValue == null) "Целое число от 0" else null

    /** Артикул ≤ 50; очистить можно только артикул, который и исходно был пуст. */
    fun articleError(original: PartDto): String? = when {
        article.trim().length > 50 -> "Не длиннее 50 символов"
        // A blank article passes when the original is null or blank, and changes then sends no
        // article.
        article.isBlank() && !original.article.isNullOrBlank() -> "Удалить артикул можно только в веб-версии"
        else -> null
    }

    /**
     * Дельта изменений: в `PartUpdateRequest` попадают только поля, отличающиеся от исходных,
     * остальные — null (пустой артикул не шлём). `null`, пока есть ошибка валидации
     * или если ничего не изменилось.
     */
    fun changes(original: PartDto): PartUpdateRequest? {
        // Any single error stops the method before any comparison is made.
        if (listOfNotNull(nameError, priceError, minError, articleError(original)).isNotEmpty()) return null
        // Only the new text is trimmed. If the original name is "Oil " and the user typed "Oil ",
        // the result is "Oil", which differs from the original and is sent.
        val n = name.trim().takeIf { it != original.name }
        val a = article.trim().takeIf { it.isNotEmpty() && it != original.article }
        // Typing "100" gives 100.0. That is dropped when it equals the original price, so only
        // real value changes are sent.
        val p = priceValue.takeIf { it != null && it != original.price }
        val m = minValue.takeIf { it != null && it != original.minQuantity }
        val req = PartUpdateRequest(name = n, article = a, price = p, minQuantity = m)
        // A request with every field null becomes null. Callers must check the error getters to
        // tell "nothing changed" from "invalid".
        return if (req.name == null && req.article == null && req.price == null && req.minQuantity == null) null else req
    }
}
