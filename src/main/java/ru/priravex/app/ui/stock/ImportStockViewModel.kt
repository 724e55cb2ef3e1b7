/*
 * Runs a two-step stock import from a spreadsheet the user picks. Picking a file starts a server
 * preview. Applying uploads the same file again, together with the preview's file hash and the
 * price-update flag. All screen state lives in one StateFlow that each method changes by copy, so
 * applyImport does nothing until a preview has succeeded. The file is read fresh, on the IO
 * dispatcher, every time a request is built, so the uri must stay readable between the two steps.
 */
package ru.priravex.app.ui.stock

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.repository.PartsRepository

@HiltViewModel
class ImportStockViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val partsRepository: PartsRepository,
) : ViewModel() {

    /**
     * Reset replaces this whole; every other method copies the current value and changes only some
     * fields.
     */
    private val _state = MutableStateFlow(ImportStockUiState())
    val state: StateFlow<ImportStockUiState> = _state.asStateFlow()

    /** Пользователь выбрал файл. */
    fun onFilePicked(uri: Uri?, filename: String?) {
        // Clearing the preview and the earlier results stops an apply from sending a hash that was
        // computed for a file picked before.
        _state.update {
            it.copy(
                pickedUri = uri,
                // The document picker hands back only a uri; its shown name then comes from the
                // provider.
                filename = filename ?: uri?.let { u -> queryFilename(u) },
                preview = null,
                errorMessage = null,
                successMessage = null,
                applyResult = null,
            )
        }
        // A null uri, such as a cancelled picker, only clears the state and sends no request.
        if (uri != null) runPreview()
    }

    fun onUpdatePricesChange(value: Boolean) = _state.update { it.copy(updatePrices = value) }

    fun clearMessages() = _state.update { it.copy(errorMessage = null, successMessage = null) }

    /** Шаг 1 — предпросмотр импорта. */
    fun runPreview() {
        val uri = _state.value.pickedUri ?: return
        viewModelScope.launch {
            // The preview is cleared while loading, so applyImport cannot use an old preview
            // during the request.
            _state.update { it.copy(isLoading = true, errorMessage = null, preview = null) }
            val part = try {
                uriToMultipart(uri)
            } catch (e: Exception) {
                // If the file cannot be read, the repository is never called and the exception
                // text is shown instead.
                _state.update { it.copy(isLoading = false, errorMessage = "Не удалось прочитать файл: ${e.message}") }
                return@launch
            }
            when (val result = partsRepository.importPreview(part)) {
                is ApiResult.Success ->
                    _state.update { it.copy(isLoading = false, preview = result.data) }
                is ApiResult.Error ->
                    _state.update { it.copy(isLoading = false, errorMessage = result.message) }
            }
        }
    }

    /** Шаг 2 — применение импорта. */
    fun applyImport() {
        val uri = _state.value.pickedUri ?: return
        // Without a preview there is no fileHash to confirm against, so the call returns silently.
        val preview = _state.value.preview ?: return
        viewModelScope.launch {
            _state.update { it.copy(isApplying = true, errorMessage = null) }
            val part = try {
                uriToMultipart(uri)
            } catch (e: Exception) {
                _state.update { it.copy(isApplying = false, errorMessage = "Не удалось прочитать файл: ${e.message}") }
                return@launch
            }
            // updatePrices is read when the request is sent, so a toggle change made while the
            // file was being read still counts.
            when (val result = partsRepository.importApply(part, preview.fileHash, _state.value.updatePrices)) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        isApplying = false,
                        applyResult = result.data,
                        successMessage = result.data.message,
                    )
                }
                is ApiResult.Error ->
                    _state.update { it.copy(isApplying = false, errorMessage = result.message) }
            }
        }
    }

    /** Сбрасывает состояние к начальному. */
    fun reset() {
        // This also drops pickedUri, so runPreview and applyImport do nothing until another file
        // is picked.
        _state.value = ImportStockUiState()
    }

    private suspend fun uriToMultipart(uri: Uri): MultipartBody.Part = withContext(Dispatchers.IO) {
        val resolver = context.contentResolver
        // If the provider reports no type, the file is sent as xlsx.
        val mime = resolver.getType(uri)
            ?: "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        val name = queryFilename(uri) ?: "import.xlsx"
        // The whole file is loaded into memory. A null stream becomes an IOException, which
        // callers report as a read failure.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IOException("Пустой файл")
        val body = bytes.toRequestBody(mime.toMediaTypeOrNull())
        MultipartBody.Part.createFormData("file", name, body)
    }

    private fun queryFilename(uri: Uri): String? {
        // The provider may return a null cursor, which leads to the null result.
        val cursor = context.contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null
        )
        cursor?.use {
            if (it.moveToFirst()) {
                val idx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex returns -1 when the provider lacks the column, so this falls
                // through to null.
                if (idx >= 0) return it.getString(idx)
            }
        }
        return null
    }
}
