package ru.priravex.app.ui.employees.detail

/** Тип контента элементов списка по умолчанию: всегда null. */
object NullItemKey : (Any?) -> Nothing? {
    /**
     * The argument is ignored, so every item gets the same null.
     */
    override fun invoke(index: Any?): Nothing? = null
}
