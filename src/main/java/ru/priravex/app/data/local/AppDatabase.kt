/*
 * Declares the Room schema at version 5: one queue table of pending operations plus cache tables
 * for orders, the order list, parts, actions, clients, masters and cars, each reached through its
 * own DAO. The companion holds the step migrations that AccountDatabases registers when it builds
 * each per-session file. Every step only adds indexes or new tables, so rows already stored
 * survive an upgrade. The schema Room derives from the entities must equal what these migrations
 * produce. Any entity change therefore needs a higher version and a matching migration registered
 * in build().
 */
package ru.priravex.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.priravex.app.data.local.dao.CachedActionDao
import ru.priravex.app.data.local.dao.CachedCarDao
import ru.priravex.app.data.local.dao.CachedClientDao
import ru.priravex.app.data.local.dao.CachedMasterDao
import ru.priravex.app.data.local.dao.CachedOrderDao
import ru.priravex.app.data.local.dao.CachedOrderListDao
import ru.priravex.app.data.local.dao.CachedPartDao
import ru.priravex.app.data.local.dao.PendingOperationDao
import ru.priravex.app.data.local.entity.CachedActionEntity
import ru.priravex.app.data.local.entity.CachedCarEntity
import ru.priravex.app.data.local.entity.CachedClientEntity
import ru.priravex.app.data.local.entity.CachedMasterEntity
import ru.priravex.app.data.local.entity.CachedOrderEntity
import ru.priravex.app.data.local.entity.CachedOrderListEntity
import ru.priravex.app.data.local.entity.CachedPartEntity
import ru.priravex.app.data.local.entity.PendingOperationEntity

/**
 * Локальная БД приложения для offline-очереди и кеша последних данных.
 *
 * [AccountDatabases] вычисляет имя БД для текущей сессии и держит один экземпляр Room
 * на файл.
 */
@Database(
    entities = [
        PendingOperationEntity::class,
        CachedOrderEntity::class,
        CachedOrderListEntity::class,
        CachedPartEntity::class,
        CachedActionEntity::class,
        CachedClientEntity::class,
        CachedMasterEntity::class,
        CachedCarEntity::class,
    ],
    version = 5,
    exportSchema = false,
)
/**
 * Room generates the concrete subclass and the DAO bodies at build time.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each DAO works on the tables of the database instance it came from, so a DAO taken from one
     * account's file never sees another file's rows.
     */
    abstract fun pendingOperationDao(): PendingOperationDao
    abstract fun cachedOrderDao(): CachedOrderDao
    abstract fun cachedOrderListDao(): CachedOrderListDao
    abstract fun cachedPartDao(): CachedPartDao
    abstract fun cachedActionDao(): CachedActionDao
    abstract fun cachedClientDao(): CachedClientDao
    abstract fun cachedMasterDao(): CachedMasterDao
    abstract fun cachedCarDao(): CachedCarDao

    companion object {
        const val NAME = "autoservice_offline.db"

        /**
         * Добавление индексов по состоянию/времени для очереди и таблиц кеша.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // CREATE INDEX IF NOT EXISTS so a rerun is harmless.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_pending_operations_isSynced ON pending_operations(isSynced)")
                // Lets queries that select queued operations by order run through the index.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_pending_operations_orderId ON pending_operations(orderId)")
                // The cachedAt indexes serve queries that filter or sort cached rows by age.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_cached_orders_cachedAt ON cached_orders(cachedAt)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_cached_orders_list_cachedAt ON cached_orders_list(cachedAt)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_cached_parts_cachedAt ON cached_parts(cachedAt)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_cached_actions_cachedAt ON cached_actions(cachedAt)")
            }
        }

        /**
         * Добавление таблиц кэша разделов (клиенты/мастера) без затрагивания
         * существующих таблиц.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // After migrate(), Room checks this table against CachedClientEntity. Column names,
                // types, NOT NULL and the primary key must match exactly, or the database fails to
                // open.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS cached_clients (
                        clientId TEXT NOT NULL PRIMARY KEY,
                        json TEXT NOT NULL,
                        cachedAt INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
                // Room validates indexes as well, so this name and column must match the index
                // declared on the entity.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_cached_clients_cachedAt ON cached_clients(cachedAt)")
                // Built the same way as cached_clients and checked against CachedMasterEntity in
                // the same way.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS cached_masters (
                        masterId TEXT NOT NULL PRIMARY KEY,
                        json TEXT NOT NULL,
                        cachedAt INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS index_cached_masters_cachedAt ON cached_masters(cachedAt)")
            }
        }

        /**
         * Добавление таблицы кэша автомобилей с индексами по `clientId` и `cachedAt`.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // clientId is NOT NULL, so every cached car row must be written with a client id.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS cached_cars (
                        carId TEXT NOT NULL PRIMARY KEY,
                        clientId TEXT NOT NULL,
                        json TEXT NOT NULL,
                        cachedAt INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
                // Lets lookups of cars by clientId use the index instead of scanning the whole
                // table.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_cached_cars_clientId ON cached_cars(clientId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_cached_cars_cachedAt ON cached_cars(cachedAt)")
            }
        }
    }
}
