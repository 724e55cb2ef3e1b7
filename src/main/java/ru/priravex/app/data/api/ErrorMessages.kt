/*
 * Texts for the user for HTTP statuses; safeApiCall never reads the error body, so the status
 * alone picks the text.
 */
package ru.priravex.app.data.api

object ErrorMessages {
    fun forHttpCode(code: Int): String = when (code) {
        400 -> "Некорректный запрос"
        401 -> "Требуется повторный вход"
        403 -> "Недостаточно прав для этого действия"
        404 -> "Данные не найдены"
        409 -> "Конфликт данных: обновите и попробуйте снова"
        413 -> "Слишком большой файл"
        422 -> "Проверьте введённые данные"
        429 -> "Слишком много запросов, попробуйте позже"
        in 500..599 -> "Ошибка сервера ($code), попробуйте позже"
        else -> "Ошибка запроса ($code)"
    }
}
