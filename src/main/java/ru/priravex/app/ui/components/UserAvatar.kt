/*
 * A round user photo. The picture at url (a user's avatar_url) is fetched through the app's
 * authorised OkHttpClient, the one carrying the bearer token, which the app hands down as
 * LocalAuthorizedClient; a url without a scheme is resolved against LocalServerUrl. Until the
 * picture is there, and when there is no url, no client or the fetch fails, a circle with the
 * name's initials stands in its place. With onClick the avatar is a button.
 */
package ru.priravex.app.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.priravex.app.ui.LocalServerUrl

/** The app's authorised HTTP client for pictures; null until the app provides it. */
val LocalAuthorizedClient = staticCompositionLocalOf<OkHttpClient?> { null }

@Composable
fun UserAvatar(
    url: String?,
    name: String,
    size: Dp,
    onClick: (() -> Unit)? = null,
) {
    val client = LocalAuthorizedClient.current
    val address = url?.takeIf { it.isNotBlank() }?.let { resolveAvatarUrl(it, LocalServerUrl.current) }
    val picture by produceState<ImageBitmap?>(null, address, client) {
        value = if (address != null && client != null) fetchPicture(client, address) else null
    }
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primaryContainer)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        val shown = picture
        if (shown != null) {
            Image(
                bitmap = shown,
                contentDescription = name,
                modifier = Modifier.size(size),
                contentScale = ContentScale.Crop,
            )
        } else {
            Text(
                text = initials(name),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.SemiBold,
                fontSize = (size.value * 0.38f).sp,
            )
        }
    }
}

/** An absolute url as it is; a relative one against the server's address, if known. */
private fun resolveAvatarUrl(url: String, server: String?): String? =
    url.toHttpUrlOrNull()?.toString()
        ?: server?.toHttpUrlOrNull()?.resolve(url)?.toString()

/** The picture's bytes decoded, or null for any failure (network, HTTP status, not an image). */
private suspend fun fetchPicture(client: OkHttpClient, url: String): ImageBitmap? =
    withContext(Dispatchers.IO) {
        runCatching {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@use null
                val bytes = response.body?.bytes() ?: return@use null
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
            }
        }.getOrNull()
    }

/** First letters of the first two words, upper case: "Иван Петров" gives "ИП". */
private fun initials(name: String): String =
    name.split(' ').filter { it.isNotBlank() }.take(2)
        .joinToString("") { it.first().uppercase() }
        .ifEmpty { "?" }
