/*
 * The splash's available update, taken from MainActivity against stubs/server: the file the
 * update button downloads is checked against the checksum the version check gave. Its own compose
 * rule keeps effects on the main thread, where the update's failure toast is shown.
 */
package ru.priravex.app.start

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.priravex.app.testing.StubServerRule

@RunWith(RobolectricTestRunner::class)
class UpdateOfferTest {
    private val stub = StubServerRule()
    @OptIn(ExperimentalTestApi::class)
    private val rule = createEmptyComposeRule(effectContext = StandardTestDispatcher())
    @get:Rule val chain: RuleChain = RuleChain.outerRule(stub).around(rule)

    @Test
    fun availableUpdateWhoseFileChangedIsRefused() {
        stub.server.offerRelease("1.2.0")
        launchApp().use {
            rule.waitForText("Доступно обновление")
            // The file changed after the check offered it: its checksum no longer matches.
            stub.server.offerRelease("1.2.0", apk = "changed".toByteArray())
            rule.onNodeWithText("Обновить").performClick()
            rule.waitForToast("Файл обновления повреждён: контрольная сумма не совпадает.")
        }
    }
}
