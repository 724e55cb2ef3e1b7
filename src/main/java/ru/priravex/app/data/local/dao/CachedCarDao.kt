package ru.priravex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.priravex.app.data.local.entity.CachedCarEntity

// Кэш машин клиентов: выборка по clientId, замена и очистка.
@Dao
interface CachedCarDao {
    // Список машин одного клиента, свежие первыми.
    @Query("SELECT * FROM cached_cars WHERE clientId = :clientId ORDER BY cachedAt DESC")
    suspend fun getByClient(clientId: String): List<CachedCarEntity>

    @Query("SELECT * FROM cached_cars WHERE carId = :carId")
    suspend fun getById(carId: String): CachedCarEntity?

    /**
     * REPLACE overwrites a car with the same carId, even if it now belongs to another client.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CachedCarEntity>)

    // Удаляет все закэшированные машины одного клиента.
    @Query("DELETE FROM cached_cars WHERE clientId = :clientId")
    suspend fun clearByClient(clientId: String)

    /**
     * The client's cached cars become exactly [items]. Callers run it inside withTransaction, so
     * both steps commit together.
     */
    suspend fun replaceCarsForClient(clientId: String, items: List<CachedCarEntity>) {
        clearByClient(clientId)
        insertAll(items)
    }

    /**
     * Drops every client's cars, unlike clearByClient.
     */
    @Query("DELETE FROM cached_cars")
    suspend fun clearAll()
}
