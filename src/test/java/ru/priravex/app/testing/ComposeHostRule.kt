/*
 * Registers androidx.activity.ComponentActivity, the host createComposeRule() launches, with
 * Robolectric's package manager (a real debug build gets it from ui-test-manifest). Apply it
 * before the compose rule: @get:Rule(order = 0) for this one, order = 1 for the compose rule.
 */
package ru.priravex.app.testing

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

class ComposeHostRule : ExternalResource() {
    override fun before() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }
}
