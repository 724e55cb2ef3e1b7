/*
 * Quick period choices for the journal: today, this month or a custom range.
 */
package ru.priravex.app.ui.journal

enum class JournalQuickFilter { TODAY, THIS_MONTH, CUSTOM }
