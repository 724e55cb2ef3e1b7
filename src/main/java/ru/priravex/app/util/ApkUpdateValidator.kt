/*
 * Decides whether a downloaded APK may replace the installed one. validate returns a user-facing
 * Russian error message, or null when the update passes. Checks run in a fixed order: checksum,
 * parse result, package name, version order, then signing keys. The first failing check decides
 * the message.
 */
package ru.priravex.app.util

/**
 * Чистый валидатор проверки скачанного APK перед установкой: хеш файла
 * (опционально), имя пакета, монотонность версии, стабильность подписи. Без
 * Android-зависимостей.
 */
object ApkUpdateValidator {

    data class ApkInfo(val packageName: String, val versionName: String, val versionCode: Long, val signers: Set<String>)

    /**
     * Возвращает текст ошибки (null — всё ок).
     */
    fun validate(
        installed: ApkInfo,
        downloaded: ApkInfo?,
        expectedSha256: String?,
        actualSha256: String
    ): String? = when {
        /**
         * The checksum is checked only when an expected hash is given. Case is ignored, and
         * surrounding spaces are trimmed from the expected value only.
         */
        !expectedSha256.isNullOrBlank() && !expectedSha256.trim().equals(actualSha256, ignoreCase = true) -> "Файл обновления повреждён: контрольная сумма не совпадает."
        downloaded == null -> "Скачанный файл не является APK. Повторите позже."
        downloaded.packageName != installed.packageName -> "На сервере лежит APK другого приложения."
        /**
         * When version codes are equal, the version names decide. For example, installed 1.2 and
         * downloaded 1.2.0 compare as equal, so the update is rejected.
         */
        downloaded.versionCode < installed.versionCode || (downloaded.versionCode == installed.versionCode && !isNewerVersion(installed.versionName, downloaded.versionName)) ->
            "На сервере лежит версия ${downloaded.versionName} (${downloaded.versionCode}), она не новее установленной. Сообщите администратору."
        /**
         * Skipped if either signer set is empty; a single shared signer passes.
         */
        downloaded.signers.isNotEmpty() && installed.signers.isNotEmpty() && downloaded.signers.intersect(installed.signers).isEmpty() ->
            "Обновление подписано другим ключом и не установится поверх. Не удаляйте приложение: пропадут неотправленные данные. Сообщите администратору."
        else -> null
    }

    /**
     * Non-numeric parts count as 0 and missing parts are padded with 0. For example, current 1.9
     * and latest 1.10 gives true, because 10 > 9.
     */
    fun isNewerVersion(current: String, latest: String): Boolean {
        val cur = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val new = latest.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(cur.size, new.size)) {
            val c = cur.getOrElse(i) { 0 }
            val n = new.getOrElse(i) { 0 }
            if (n > c) return true
            if (n < c) return false
        }
        return false
    }
}
