/*
 * Builds a click callback that checks the clicked offset for an "offer" annotation and then a
 * "privacy" annotation, opening each one found. A character carrying both would therefore open two
 * links.
 */
package ru.priravex.app.ui.auth

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

fun offerLinkClickHandler(annotatedText: AnnotatedString, uriHandler: UriHandler): (Int) -> Unit = { offset ->
    annotatedText.getStringAnnotations("offer", offset, offset).firstOrNull()?.let {
        uriHandler.openUri(it.item)
    }
    annotatedText.getStringAnnotations("privacy", offset, offset).firstOrNull()?.let {
        uriHandler.openUri(it.item)
    }
}
