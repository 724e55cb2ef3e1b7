/*
 * The start command (README): stubs/server in-process, then the real MainActivity under
 * Robolectric against it (the application from the manifest, the real DI component). Prints the
 * server's address and the texts of the first screen after the splash, and writes that screen to
 * target/start-screen.png. The class name matches none of surefire's test patterns, so `mvn test`
 * skips it and `mvn test -Dtest=RunApp` runs it.
 */
package ru.priravex.app.start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.ui.auth.LoginTags

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    private val stub = StubServerRule()
    private val rule = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(stub).around(rule)

    @Test
    fun start() {
        println("stubs/server: ${stub.server.baseUrl}")
        launchApp().use { scenario ->
            rule.waitForTag(LoginTags.SUBMIT)
            rule.waitForIdle()
            val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes()
                .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            println("First screen:")
            texts.forEach { println("  $it") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val file = File("target/start-screen.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: ${file.absolutePath}")
            }
        }
    }
}
