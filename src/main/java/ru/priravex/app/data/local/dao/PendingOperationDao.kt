/*
 * Room access to the offline operation queue in pending_operations. Rows go in unsynced, are
 * replayed oldest first through getUnsynced or observeUnsynced, and then end as synced or as
 * rejected. Synced rows that were not rejected can later be purged, while rejected rows stay
 * queryable with their lastError. Each per-row update and lookup is keyed by clientOrderId.
 */
package ru.priravex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.priravex.app.data.local.entity.PendingOperationEntity

@Dao
interface PendingOperationDao {

    /**
     * Emits the whole unsynced list again whenever Room sees the table change, oldest createdAt
     * first.
     */
    @Query("SELECT * FROM pending_operations WHERE isSynced = 0 ORDER BY createdAt ASC")
    fun observeUnsynced(): Flow<List<PendingOperationEntity>>

    @Query("SELECT * FROM pending_operations WHERE isSynced = 0 ORDER BY createdAt ASC")
    suspend fun getUnsynced(): List<PendingOperationEntity>

    @Query("SELECT * FROM pending_operations WHERE clientOrderId = :id")
    suspend fun getById(id: String): PendingOperationEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(operation: PendingOperationEntity)

    /**
     * The increment happens in SQL, so no read-modify-write is needed, and an unknown id updates
     * nothing.
     */
    @Query("UPDATE pending_operations SET syncAttempts = syncAttempts + 1 WHERE clientOrderId = :id")
    suspend fun incrementAttempts(id: String)

    @Query("UPDATE pending_operations SET isSynced = 1, lastError = NULL WHERE clientOrderId = :id")
    suspend fun markSynced(id: String)

    /**
     * Rejected operations stay (isRejected = 1), so the user can still see them and their
     * lastError.
     */
    @Query("DELETE FROM pending_operations WHERE isSynced = 1 AND isRejected = 0")
    suspend fun clearSynced()

    @Query("DELETE FROM pending_operations WHERE clientOrderId = :id")
    suspend fun deleteById(id: String)

    /**
     * Помечает операцию как отклонённую сервером: `isSynced=1`, чтобы она
     * больше не реплеилась, `isRejected=1`, а причина сохраняется в `lastError`.
     * `syncAttempts` не трогается.
     */
    @Query("UPDATE pending_operations SET isSynced = 1, isRejected = 1, lastError = :reason WHERE clientOrderId = :id")
    suspend fun markRejected(id: String, reason: String?)

    /**
     * Counts the same rows observeUnsynced lists, so rejected rows drop out because markRejected
     * sets isSynced = 1.
     */
    @Query("SELECT COUNT(*) FROM pending_operations WHERE isSynced = 0")
    fun observeUnsyncedCount(): Flow<Int>

    @Query("SELECT * FROM pending_operations WHERE isRejected = 1 ORDER BY createdAt ASC")
    suspend fun getRejectedOperations(): List<PendingOperationEntity>

    @Query("SELECT COUNT(*) FROM pending_operations WHERE isRejected = 1")
    fun observeRejectedCount(): Flow<Int>
}
