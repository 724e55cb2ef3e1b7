/*
 * Room access to cached_masters: load every row, upsert a batch, or clear the table.
 */
package ru.priravex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.priravex.app.data.local.entity.CachedMasterEntity

@Dao
interface CachedMasterDao {
    @Query("SELECT * FROM cached_masters")
    suspend fun getAll(): List<CachedMasterEntity>

    /**
     * On a primary-key clash the existing master row is replaced, not kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CachedMasterEntity>)

    @Query("DELETE FROM cached_masters")
    suspend fun clear()
}
