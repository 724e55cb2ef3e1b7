/*
 * Room access to cached_orders_list, where each row is stored and looked up by its cacheKey.
 */
package ru.priravex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.priravex.app.data.local.entity.CachedOrderListEntity

@Dao
interface CachedOrderListDao {
    /**
     * Returns null when no row has that key.
     */
    @Query("SELECT * FROM cached_orders_list WHERE cacheKey = :key")
    suspend fun getByKey(key: String): CachedOrderListEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: CachedOrderListEntity)

    /**
     * Drops the rows for every key at once, not just one.
     */
    @Query("DELETE FROM cached_orders_list")
    suspend fun clear()
}
