/*
 * The version check below the splash screen, against stubs/server: the version check tells a
 * required update from an available one and from none, and UpdateChecker downloads the release the
 * check offers and refuses a file whose checksum differs from the expected one.
 */
package ru.priravex.app.data.repository

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.util.UpdateChecker

/**
 * Each test reads the version check through the TestGraph built over the test application, so the
 * running app's own version is compared with whatever release stubs/server offers at that moment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class VersionCheckTest {
    @get:Rule val stub = StubServerRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val graph by lazy { TestGraph(context) }

    /**
     * Runs the version check on the calling thread and reduces its result to [success,
     * isUpdateRequired, isUpdateAvailable], so each assertion below checks all three flags at
     * once.
     */
    private fun flags() = runBlocking { graph.versionRepository.checkVersion() }
        .let { listOf(it.success, it.isUpdateRequired, it.isUpdateAvailable) }

    @Test
    fun versionCheckTellsRequiredAvailableAndNone() {
        // With no release offered, the check still succeeds but reports neither kind of update.
        assertEquals(listOf(true, false, false), flags())
        stub.server.offerRelease("1.1.0")
        assertEquals(listOf(true, false, true), flags())
        // Raising the minimum supported version makes the update required, and a required update
        // is also reported as available, giving [true, true, true].
        stub.server.offerRelease("1.2.0", minSupported = "1.1.0")
        assertEquals(listOf(true, true, true), flags())
    }

    @Test
    fun updateDownloadsOfferedFileAndRefusesWrongChecksum() {
        val apk = "release 1.1.0".toByteArray()
        stub.server.offerRelease("1.1.0", apk = apk)
        // Once a release is offered, the check's info is non-null and carries the download url
        // passed on to UpdateChecker.
        val info = runBlocking { graph.versionRepository.checkVersion() }.info!!

        // The expected checksum cannot match the served bytes, so the mismatch branch runs after
        // the download.
        val job = UpdateChecker.startUpdate(context, CoroutineScope(Dispatchers.Main), info.url, "0".repeat(64))
        awaitMain { job.isCompleted }

        // The file is still on disk with exactly the served bytes, so the download completed
        // before the checksum refused it.
        assertArrayEquals(apk, UpdateChecker.apkFile(context).readBytes())
        assertEquals("Файл обновления повреждён: контрольная сумма не совпадает.", ShadowToast.getTextOfLatestToast())
    }
}
