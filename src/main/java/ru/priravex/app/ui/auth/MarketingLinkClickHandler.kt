/*
 * Builds a click callback that opens the URI of the first "marketing" annotation covering the
 * clicked offset; clicks elsewhere do nothing.
 */
package ru.priravex.app.ui.auth

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

fun marketingLinkClickHandler(marketingText: AnnotatedString, uriHandler: UriHandler): (Int) -> Unit = { offset ->
    marketingText.getStringAnnotations("marketing", offset, offset).firstOrNull()?.let {
        uriHandler.openUri(it.item)
    }
}
