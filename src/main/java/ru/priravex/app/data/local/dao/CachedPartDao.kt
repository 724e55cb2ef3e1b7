/*
 * Room access to cached_parts: read all parts, upsert a batch, or clear the table.
 */
package ru.priravex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.priravex.app.data.local.entity.CachedPartEntity

@Dao
interface CachedPartDao {
    @Query("SELECT * FROM cached_parts")
    suspend fun getAll(): List<CachedPartEntity>

    /**
     * A part whose primary key already exists is replaced by the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(parts: List<CachedPartEntity>)

    @Query("DELETE FROM cached_parts")
    suspend fun clear()
}
