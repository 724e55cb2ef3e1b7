/*
 * Room access to cached_actions: read every row, upsert a batch, or wipe the table.
 */
package ru.priravex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.priravex.app.data.local.entity.CachedActionEntity

@Dao
interface CachedActionDao {
    @Query("SELECT * FROM cached_actions")
    suspend fun getAll(): List<CachedActionEntity>

    /**
     * A row with a clashing primary key is replaced, so reinserting an action updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(actions: List<CachedActionEntity>)

    @Query("DELETE FROM cached_actions")
    suspend fun clear()
}
