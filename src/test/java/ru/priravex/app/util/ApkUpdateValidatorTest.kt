/*
 * ApkUpdateValidator checks a downloaded APK in a fixed order: checksum, is it an APK, package,
 * newer version, signing key. Each step below mends the fault the previous message named and
 * expects the next one.
 */
package ru.priravex.app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.priravex.app.util.ApkUpdateValidator.ApkInfo

class ApkUpdateValidatorTest {

    private val installed = ApkInfo("ru.priravex.app", "1.0.1", 2, setOf("key-a"))

    private fun check(downloaded: ApkInfo?, expected: String? = "ABC", actual: String = "abc") =
        ApkUpdateValidator.validate(installed, downloaded, expected, actual)

    @Test
    fun checksAreAppliedInOrder() {
        val worst = ApkInfo("other.app", "1.0.0", 1, setOf("key-b"))
        assertTrue(check(worst, actual = "def")!!.contains("контрольная сумма"))
        assertTrue(check(null)!!.contains("не является APK"))
        assertTrue(check(worst)!!.contains("другого приложения"))
        assertTrue(check(worst.copy(packageName = "ru.priravex.app"))!!.contains("не новее"))
        // Same version code: only a newer version name passes.
        assertTrue(check(installed.copy(versionName = "1.0.1.0", signers = setOf("key-b")))!!.contains("не новее"))
        val newer = ApkInfo("ru.priravex.app", "1.0.2", 2, setOf("key-b"))
        assertTrue(check(newer)!!.contains("другим ключом"))

        assertNull(check(newer.copy(signers = setOf("key-a", "key-c"))))
        assertNull("no expected checksum: not checked", check(newer.copy(versionCode = 3, signers = emptySet()), expected = null, actual = "x"))
        assertEquals(null, check(newer.copy(signers = setOf("key-a")), expected = " abc "))
    }
}
