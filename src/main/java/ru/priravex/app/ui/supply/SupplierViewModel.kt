/*
 * Loads the supplier profile and a paged list of supply requests for the account key captured at
 * construction, and publishes them through `state`. It also runs purchase, delivery, withdraw and
 * claim actions, each of which reloads the list afterwards. Every request and every result is
 * dropped when the stored account key no longer matches `owner`, so data from one account never
 * reaches another.
 */
package ru.priravex.app.ui.supply

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.Retrofit
import ru.priravex.app.data.storage.TokenStorage

class SupplierViewModel @Inject constructor(
    retrofit: Retrofit,
    private val tokens: TokenStorage,
) : ViewModel() {
    private val api = retrofit.create(MobileSupplyApi::class.java)
    /**
     * Read once; when null, every load, photo and action call returns without doing anything.
     */
    private val owner = tokens.getAccountKey()
    private var job: Job? = null
    /**
     * Kept together with `mine` so that `action` can reload with the last filter the user chose.
     */
    private var status: String? = null
    private var mine = false
    val state = MutableStateFlow(SupplyState())

    fun isPushSession(session: String) = tokens.hasTokens() && tokens.getSessionId() == session && tokens.getAccountKey() == owner

    fun load(filter: String?, onlyMine: Boolean, append: Boolean = false) {
        val key = owner ?: return
        // An append is ignored while busy so the same page is not requested twice, but a fresh
        // load always cancels and replaces the running job.
        if (tokens.getAccountKey() != key || append && state.value.busy) return
        job?.cancel(); status = filter; mine = onlyMine
        // On append the current page stays visible and its size becomes the offset, so with 50
        // loaded requests the next call asks from offset 50.
        val before = if (append) state.value.page else null
        state.value = state.value.copy(busy = true, error = null, page = before)
        job = viewModelScope.launch {
            try {
                val profile = api.profile(key)
                val loaded = api.list(key, filter, onlyMine, before?.requests?.size ?: 0)
                // Results are dropped if the signed-in account changed meanwhile
                if (tokens.getAccountKey() == key) {
                    // Pages can overlap when the list shifts between calls, so repeated ids keep
                    // only their first, already shown copy.
                    val joined = (before?.requests.orEmpty() + loaded.requests).distinctBy { it.id }
                    val merged = loaded.copy(requests = joined)
                    // A full page of 50 items means more may follow
                    state.value = SupplyState(profile = profile, page = merged, more = loaded.requests.size == 50)
                }
            } catch (error: CancellationException) {
                // Rethrown so that cancellation by a newer load is not shown as a load error.
                throw error
            } catch (_: Exception) {
                if (tokens.getAccountKey() == key) state.value = state.value.copy(busy = false, error = "Не удалось загрузить данные снабжения")
            }
        }
    }

    suspend fun photo(id: String): Bitmap? = withContext(Dispatchers.IO) {
        val key = owner ?: return@withContext null
        if (tokens.getAccountKey() != key) return@withContext null
        // `use` closes the response body, and an undecodable stream yields null.
        val bitmap = api.photo(key, id).use { body -> BitmapFactory.decodeStream(body.byteStream()) }
        if (tokens.getAccountKey() == key) bitmap else null
    }

    fun purchase(id: String, supplier: String, article: String, quantity: Int, price: String, comment: String) =
        action { api.purchase(it, id, supplier, article, quantity, price, comment) }

    fun delivery(id: String) = action { api.delivery(it, id) }

    fun withdraw(id: String, reason: String) {
        action { api.withdraw(it, id, reason) }
    }

    fun claim(id: String) = action { api.claim(it, id) }

    private fun action(call: suspend (String) -> Map<String, Boolean>) {
        val key = owner ?: return
        // Refuses to start while a load or another action is running.
        if (tokens.getAccountKey() != key || state.value.busy) return
        state.value = state.value.copy(busy = true, error = null)
        job = viewModelScope.launch {
            try {
                // After success, the list reloads from the first page with the remembered filter
                // and `onlyMine` flag.
                call(key); load(status, mine)
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                if (tokens.getAccountKey() == key) state.value = state.value.copy(busy = false, error = "Не удалось подтвердить действие. Обновите список.")
            }
        }
    }
}
