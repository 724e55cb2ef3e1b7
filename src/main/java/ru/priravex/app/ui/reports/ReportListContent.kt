/*
 * A report opened as a full list (ReportRows builds it, ReportListDialog shows it): a title, one
 * ReportRow per record, optional summary pairs shown above the rows, and an optional note, e.g.
 * that the server cut the list short.
 */
package ru.priravex.app.ui.reports

data class ReportListContent(
    val title: String,
    val rows: List<ReportRow>,
    val summary: List<Pair<String, String>> = emptyList(),
    val note: String? = null,
)

/** One record: a title with a value at its end, and a subtitle of details joined with " · ". */
data class ReportRow(
    val id: String,
    val title: String,
    val trailing: String,
    val subtitle: String,
)
