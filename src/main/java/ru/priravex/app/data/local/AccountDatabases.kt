/*
 * Picks one Room database file for the current session from what TokenStorage holds, and keeps one
 * open instance per file name. currentScope() checks the account key first, then the userId, and
 * otherwise falls back to the shared guest file. open() and current() then return a cached
 * instance or build one through the factory. Because current() re-reads token storage on every
 * call, a session change yields a different database, while the instances opened earlier stay in
 * the map.
 */
package ru.priravex.app.data.local

import android.content.Context
import androidx.room.Room
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.text.Charsets
import ru.priravex.app.data.storage.TokenStorage

/**
 * Открывает и кеширует локальную БД для текущей активной учётной сессии.
 *
 * - Гость → общий [GUEST_DATABASE].
 * - Пользователь с `accountKey` → отдельная БД аккаунта.
 * - Сессия без `accountKey`, но с userId → отдельная БД, имя которой строится из
 *   SHA-256 от userId.
 *
 * Уникальность — по `databaseName`, а не по userId.
 */
@Singleton
class AccountDatabases internal constructor(
    private val tokenStorage: TokenStorage,
    private val factory: (String) -> AppDatabase,
) {

    /**
     * Binds the factory to build() with the application context; the internal primary constructor
     * lets another factory be passed in instead.
     */
    @Inject constructor(
        @ApplicationContext context: Context,
        tokenStorage: TokenStorage,
    ) : this(
        tokenStorage = tokenStorage,
        factory = { name -> build(context, name) },
    )

    /**
     * Keyed by file name. Nothing in this class removes entries, so every database opened stays
     * cached for the singleton's lifetime.
     */
    private val opened = ConcurrentHashMap<String, AppDatabase>()

    fun currentScope(): AccountScope {
        val accountKey = tokenStorage.getAccountKey()
        // An account key wins even when a userId is also stored.
        if (accountKey != null) {
            // The key goes into the file name verbatim, e.g. "abc" gives
            // "autoservice_account_abc.db".
            return AccountScope(accountKey, accountDatabaseName(accountKey))
        }
        // Without an account key the database name is derived from a hash of the userId.
        val userId = tokenStorage.getUserId()
        // A blank userId such as "  " counts as missing and falls through to the guest database.
        if (!userId.isNullOrBlank()) {
            return AccountScope(
                accountKey = null,
                databaseName = "autoservice_unverified_${sha256(userId)}.db",
            )
        }
        return AccountScope(accountKey = null, databaseName = GUEST_DATABASE)
    }

    /**
     * computeIfAbsent calls the factory at most once per name, even when threads race, and passes
     * it the database name.
     */
    fun open(scope: AccountScope): AppDatabase = opened.computeIfAbsent(scope.databaseName, factory)

    fun current(): AppDatabase = open(currentScope())

    /**
     * Each byte is masked to 0..255 and printed as two lowercase hex digits, so byte -1 becomes
     * "ff" and the result is always 64 characters.
     */
    private fun sha256(value: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }

    companion object {
        const val GUEST_DATABASE = "autoservice_guest.db"

        fun accountDatabaseName(accountKey: String): String =
            "autoservice_account_${accountKey}.db"

        /**
         * Реально строит экземпляр Room с миграциями 2→3, 3→4 и 4→5.
         */
        internal fun build(context: Context, name: String): AppDatabase {
            // Room chains the registered steps, so a file still at version 2 runs 2→3, 3→4 and 4→5
            // in that order before it opens.
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                name,
            ).addMigrations(
                AppDatabase.MIGRATION_2_3,
                AppDatabase.MIGRATION_3_4,
                AppDatabase.MIGRATION_4_5,
            ).build()
        }
    }
}
