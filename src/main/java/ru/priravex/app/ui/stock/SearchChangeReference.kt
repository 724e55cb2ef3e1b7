/*
 * Exposes the view model as a one-argument string callback. Calling it casts the stored receiver
 * back to StockViewModel and hands the query to onSearchChange.
 */
package ru.priravex.app.ui.stock

/** Bound method reference `viewModel::onSearchChange`. */
internal class SearchChangeReference(viewModel: StockViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        1, viewModel, StockViewModel::class.java, "onSearchChange", "onSearchChange(Ljava/lang/String;)V", 0
    ),
    Function1<String, Any?> {
    override fun invoke(query: String) {
        (receiver as StockViewModel).onSearchChange(query)
    }
}
