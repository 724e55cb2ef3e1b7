/*
 * Holds an immutable snapshot of the stock import screen. It tracks the picked file, separate
 * loading flags for the preview and apply steps, both server responses, the update-prices choice,
 * and message or error text.
 */
package ru.priravex.app.ui.stock

import android.net.Uri
import ru.priravex.app.data.model.ImportApplyResponseDto
import ru.priravex.app.data.model.ImportPreviewResponseDto

/**
 * The defaults describe an idle screen with no file picked.
 */
data class ImportStockUiState(
    val pickedUri: Uri? = null,
    /** Имя выбранного файла для отображения в UI. */
    val filename: String? = null,
    val isLoading: Boolean = false,
    val isApplying: Boolean = false,
    val preview: ImportPreviewResponseDto? = null,
    val updatePrices: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null,
    /** Итог после применения. */
    val applyResult: ImportApplyResponseDto? = null,
)
