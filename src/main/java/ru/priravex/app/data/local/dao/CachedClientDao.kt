/*
 * Room access to cached_clients: fetch all rows, upsert a list, or empty the table.
 */
package ru.priravex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.priravex.app.data.local.entity.CachedClientEntity

@Dao
interface CachedClientDao {
    @Query("SELECT * FROM cached_clients")
    suspend fun getAll(): List<CachedClientEntity>

    /**
     * REPLACE means a client already cached under the same key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CachedClientEntity>)

    @Query("DELETE FROM cached_clients")
    suspend fun clear()
}
