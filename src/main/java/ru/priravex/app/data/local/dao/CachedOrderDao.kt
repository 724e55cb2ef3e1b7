package ru.priravex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.priravex.app.data.local.entity.CachedOrderEntity

@Dao
interface CachedOrderDao {
    /**
     * Null when no row has this orderId.
     */
    @Query("SELECT * FROM cached_orders WHERE orderId = :id")
    suspend fun getById(id: String): CachedOrderEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(order: CachedOrderEntity)

    /**
     * Returns every row, whether or not cachedAt is set.
     */
    @Query("SELECT * FROM cached_orders")
    suspend fun getAllLocal(): List<CachedOrderEntity>

    @Query("DELETE FROM cached_orders WHERE orderId = :orderId")
    suspend fun deleteById(orderId: String)

    /**
     * Swaps a local draft's row for the order the server created from it. Callers run it inside
     * withTransaction, so both steps commit together.
     */
    suspend fun replaceWithServerOrder(localId: String, serverId: String, json: String, now: Long) {
        deleteById(localId)
        insert(CachedOrderEntity(id = serverId, json = json, updatedAt = now))
    }

    // Удаляет локальные черновики (orderId с префиксом local_); серверные заказы остаются.
    @Query("DELETE FROM cached_orders WHERE orderId GLOB 'local_*'")
    suspend fun deleteAllLocal()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(orders: List<CachedOrderEntity>)

    /**
     * Also removes offline drafts and rows with NULL cachedAt. clearOlderThan never removes NULL
     * rows, since NULL < threshold is never true.
     */
    @Query("DELETE FROM cached_orders")
    suspend fun clear()

    /**
     * Чистит кэшированные записи старше порога, не трогая оффлайн-черновики
     * (`isOfflineDraft = 0`).
     */
    @Query("DELETE FROM cached_orders WHERE cachedAt < :threshold AND isOfflineDraft = 0")
    suspend fun clearOlderThan(threshold: Long)
}
