package ru.priravex.app.ui.stock

// Callback that does nothing.
internal object StockScreenEmptyAction : () -> Unit {
    /**
     * One shared instance, so passing it never allocates a new lambda.
     */
    override fun invoke() {}
}
