/*
 * AccountDatabases' choice of the database file per session, the Room migrations from version 2
 * (the oldest the code migrates from) to 5, and the queue's keeping of rejected operations.
 */
package ru.priravex.app.data.local

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.priravex.app.data.local.entity.CachedCarEntity
import ru.priravex.app.data.local.entity.PendingOperationEntity
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.testing.TestJwt

// A plain Application: these rules need no DI graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountDatabasesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * TokenStorage reads the SharedPreferences through this lambda; both tests here use the same
     * "tokens" file.
     */
    private val tokens = TokenStorage { context.getSharedPreferences("tokens", Context.MODE_PRIVATE) }

    @Test
    fun filePerAccountKeyThenUserIdThenGuest() {
        val built = mutableListOf<String>()
        // The factory lambda records each file name before it builds the database, so built shows
        // which files were actually opened.
        val databases = AccountDatabases(tokens) { name -> built += name; AccountDatabases.build(context, name) }

        // With no tokens stored, the scope has no account key and uses the guest file.
        assertEquals(AccountScope(null, "autoservice_guest.db"), databases.currentScope())

        // The token carries both sub and sto_id, so getAccountKey returns a key and the file is
        // named after it.
        tokens.saveTokens(TestJwt.of("sub" to "u-1", "sto_id" to "sto-1"), "r", "", "admin", "u-1")
        val key = tokens.getAccountKey()!!
        assertEquals(AccountScope(key, "autoservice_account_$key.db"), databases.currentScope())

        // A token without sto_id gives no account key: a file named after the user id's hash.
        tokens.saveTokens(TestJwt.of("sub" to "u-1"), "r", "", "admin", "u-1")
        // Here the accountKey is null, and the name ends in 64 lowercase hex digits, the length of
        // a SHA-256 hex string.
        val unverified = databases.currentScope()
        assertEquals(null, unverified.accountKey)
        assertTrue(unverified.databaseName.matches(Regex("autoservice_unverified_[0-9a-f]{64}\\.db")))

        // current() gives back the same instance while the scope stays the same; after
        // tokens.clear() the scope turns to guest and a new database is built.
        val first = databases.current()
        assertSame(first, databases.current())
        tokens.clear()
        assertNotSame(first, databases.current())
        // currentScope() opens nothing, and the second current() reuses the first database, so
        // only two files were built.
        assertEquals(listOf(unverified.databaseName, "autoservice_guest.db"), built)
    }

    @Test
    fun version2FileMigratesTo5KeepingItsRows() {
        // Lays down the version-2 schema by hand, then lets Room migrate it.
        val name = "v2.db"
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).apply { parentFile?.mkdirs() }, null).use { db ->
            db.execSQL(
                "CREATE TABLE pending_operations (clientOrderId TEXT NOT NULL PRIMARY KEY, " +
                    "operationType TEXT NOT NULL, payload TEXT NOT NULL, createdAt INTEGER NOT NULL, " +
                    "isSynced INTEGER NOT NULL, isRejected INTEGER NOT NULL, lastError TEXT, " +
                    "syncAttempts INTEGER NOT NULL, orderId TEXT)"
            )
            // cached_orders has an extra isOfflineDraft column.
            db.execSQL(
                "CREATE TABLE cached_orders (orderId TEXT NOT NULL PRIMARY KEY, json TEXT NOT NULL, " +
                    "cachedAt INTEGER NOT NULL, isOfflineDraft INTEGER NOT NULL)"
            )
            // These three tables share the same layout: a text key, json and cachedAt.
            for (table in listOf("cached_orders_list" to "cacheKey", "cached_parts" to "partId", "cached_actions" to "actionId")) {
                db.execSQL("CREATE TABLE ${table.first} (${table.second} TEXT NOT NULL PRIMARY KEY, json TEXT NOT NULL, cachedAt INTEGER NOT NULL)")
            }
            // The values go in by position in the nine columns above; isSynced and isRejected are
            // 0, so the row counts as unsynced.
            db.execSQL("INSERT INTO pending_operations VALUES ('op-1', 'pause', '{}', 1, 0, 0, NULL, 0, 'o-1')")
            // Setting version writes the SQLite user_version, which Room reads to choose the
            // migrations from 2.
            db.version = 2
        }

        // Opening validates the migrated schema against the entities; a mismatch throws.
        val database = AccountDatabases.build(context, name)
        runBlocking {
            // The value stored in the v2 column clientOrderId comes back as the entity's
            // operationId.
            assertEquals(listOf("op-1"), database.pendingOperationDao().getUnsynced().map { it.operationId })
            // The v2 file had no cached cars table. The insert and the lookup by client succeed
            // only if a migration created it.
            database.cachedCarDao().insertAll(listOf(CachedCarEntity("car-1", "c-1", "{}", 1)))
            assertEquals(1, database.cachedCarDao().getByClient("c-1").size)
        }
        // The file now reports version 5, the end of the migration chain.
        assertEquals(5, database.openHelper.readableDatabase.version)
        database.close()
    }

    @Test
    fun rejectedOperationsStayAfterSyncedOnesAreCleared() = runBlocking {
        // A fresh file name, so this queue starts empty.
        val dao = AccountDatabases.build(context, "queue.db").pendingOperationDao()
        dao.insert(PendingOperationEntity("a", "pause", "{}", createdAt = 1, orderId = "o-1"))
        dao.insert(PendingOperationEntity("b", "resume", "{}", createdAt = 2, orderId = "o-1"))
        dao.markSynced("a")
        dao.markRejected("b", "Заказ уже завершён")
        // clearSynced runs after both marks. It removes only "a", which was marked synced.
        dao.clearSynced()

        // The rejected "b" is gone from getUnsynced too, so the sync does not try it again.
        assertEquals(emptyList<PendingOperationEntity>(), dao.getUnsynced())
        val rejected = dao.getRejectedOperations().single()
        assertEquals("b" to "Заказ уже завершён", rejected.operationId to rejected.rejectReason)
        // The first value of the flow already counts the one rejected row.
        assertEquals(1, dao.observeRejectedCount().first())
    }
}
