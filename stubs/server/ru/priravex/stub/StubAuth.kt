/*
 * Stand-in backend (stubs/server): sign-in and accounts. Login (auth/login and auth/mobile/login),
 * refresh (the refresh token stays valid), logout, me, stats, own sessions, password change,
 * organisation registration; users of the organisation with avatars and sessions; version (the
 * release set on the server, with the file it serves), health and push-token registration.
 */
package ru.priravex.stub

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

private fun Call.me() = server.userJson(user)

private fun Call.login(): Any {
    val login = json.need("login"); val password = json.need("password")
    val u = store.users.firstOrNull { it.login.equals(login, ignoreCase = true) && it.password == hash(password) } ?: throw HttpError(401, "Неверный логин или пароль")
    if (!u.active) throw HttpError(403, "Пользователь заблокирован")
    val now = Instant.now()
    val days = if (json.bool("remember_me") == false) 1L else 30L
    val s = Session(newId(), u, json.str("device_id") ?: "unknown", json.str("device_name"), now, now.plus(Duration.ofDays(days)))
    store.sessions += s
    val (access, exp) = server.accessToken(s)
    return linkedMapOf("access_token" to access, "refresh_token" to server.refreshToken(s), "access_expires_at" to iso(exp), "token_type" to "bearer", "user" to server.userJson(u))
}

private fun Call.avatar(u: User): Any {
    val file = parts().firstOrNull { it.filename != null && it.bytes.isNotEmpty() } ?: throw HttpError(422, "Нет файла")
    if (file.type?.startsWith("image/") == false && file.type != "application/octet-stream") throw HttpError(415, "Нужно изображение")
    u.avatar = file.bytes; u.avatarVersion++
    return server.userJson(u)
}

private fun Call.clearAvatar(u: User): Any { u.avatar = null; u.avatarVersion++; return server.userJson(u) }

private fun Call.sessions(u: User) = store.sessions.filter { it.user == u }.newestFirst { it.createdAt }.map { sessionJson(it, session) }

internal fun Call.monthStart(): Instant = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay().toInstant(ZoneOffset.UTC)

internal fun StubServer.authRoutes() {
    for (path in listOf("auth/login", "auth/mobile/login")) api("POST", path, open = true) { login() }
    api("POST", "auth/refresh", open = true) {
        val s = server.sessionOf(json.str("refresh_token"), "refresh") ?: throw HttpError(401, "Сессия недействительна")
        val (access, exp) = server.accessToken(s)
        linkedMapOf("access_token" to access, "access_expires_at" to iso(exp), "token_type" to "bearer")
    }
    api("POST", "auth/logout", open = true) {
        val c = server.claims(json.str("refresh_token"), anyAge = true)
        store.sessions.firstOrNull { it.id == c?.get("session_id")?.asString && it.revokedAt == null }?.revokedAt = Instant.now()
        mapOf("status" to "ok")
    }
    api("POST", "auth/register", open = true) {
        val sto = json.need("sto_name"); val login = json.need("login"); val password = json.need("password")
        if (store.users.any { it.login.equals(login, ignoreCase = true) }) throw HttpError(409, "Логин уже занят")
        val org = Org(newId(), sto).also { store.orgs += it }
        val u = User(newId(), org, login, hash(password), login, "admin", Instant.now()).also { store.users += it }
        linkedMapOf("sto_id" to org.id, "user_id" to u.id, "login" to u.login)
    }
    api("GET", "auth/me") { me() }
    api("GET", "auth/me/stats") {
        val mine = store.orders.filter { it.masterId == user.id }
        linkedMapOf(
            "orders_completed" to mine.count { it.status == "COMPLETED" }, "orders_in_progress" to mine.count { it.status == "IN_PROGRESS" },
            "earned_this_month" to mine.filter { it.completedAt?.isBefore(monthStart()) == false }.sumOf { it.salary },
        )
    }
    api("GET", "auth/me/sessions") { sessions(user) }
    api("POST", "auth/me/sessions/{}/revoke") {
        val s = store.sessions.firstOrNull { it.id == params[0] && it.user == user } ?: throw HttpError(404, "Сессия не найдена")
        if (s.revokedAt == null) s.revokedAt = Instant.now()
        mapOf("status" to "ok")
    }
    api("POST", "auth/change-password") {
        if (user.password != hash(json.str("old_password") ?: "")) throw HttpError(400, "Неверный текущий пароль")
        user.password = hash(json.need("new_password"))
        mapOf("status" to "ok")
    }

    api("GET", "version", open = true) {
        val r = server.release
        linkedMapOf(
            "version" to r.version, "min_supported" to r.minSupported, "url" to "http://${server.host}/api/v1/downloads/priravex-${r.version}.apk",
            "sha256" to sha256(r.apk), "critical" to r.critical, "release_notes" to r.notes, "features" to r.features,
        )
    }
    api("GET", "downloads/{}", open = true) { Raw(server.release.apk, "application/vnd.android.package-archive", params[0]) }
    api("GET", "health", open = true, bare = true) { linkedMapOf("status" to "ok", "version" to server.release.version, "db" to "ok") }
    api("POST", "mobile-push/register", bare = true) {
        session.pushToken = json.need("token")
        mapOf("status" to "ok")
    }
    api("GET", "media/avatars/{}", open = true) {
        Raw(store.users.firstOrNull { it.id == params[0] }?.avatar ?: throw HttpError(404, "Нет аватара"), "image/png")
    }
}

internal fun StubServer.peopleRoutes() {
    api("GET", "users") {
        val role = q("role"); val active = qBool("is_active") ?: qBool("working")
        store.users.filter { it.org == org && (role == null || it.role == role) && (active == null || it.active == active) }
            .newestFirst { it.createdAt }.map { server.userJson(it) }
    }
    api("GET", "users/{}") { server.userJson(userById(params[0])) }
    api("POST", "users") {
        role("admin")
        val login = json.need("login"); val password = json.need("password"); val name = json.need("full_name"); val role = json.need("role")
        if (role !in ROLES) throw HttpError(422, "Неизвестная роль")
        if (store.users.any { it.login.equals(login, ignoreCase = true) }) throw HttpError(409, "Логин уже занят")
        val u = User(newId(), org, login, hash(password), name, role, Instant.now()).also { store.users += it }
        log("user_created", "${u.fullName} (${u.role})")
        server.userJson(u)
    }
    api("PUT", "users/{}") {
        role("admin")
        val u = userById(params[0])
        if (json.str("role")?.let { it !in ROLES } == true || json.str("full_name")?.isBlank() == true) throw HttpError(422, "Неверная роль или имя")
        json.str("full_name")?.let { u.fullName = it.trim() }
        json.str("role")?.let { u.role = it }
        json.bool("is_active")?.let { u.active = it }
        log("user_updated", u.fullName)
        server.userJson(u)
    }
    for ((path, active) in listOf("block" to false, "unblock" to true)) api("POST", "users/{}/$path") {
        role("admin")
        val u = userById(params[0]).also { it.active = active }
        log("user_$path" + "ed", u.fullName)
        server.userJson(u)
    }
    api("POST", "users/{}/reset-password") {
        role("admin")
        val u = userById(params[0]).also { it.password = hash(json.need("new_password")) }
        log("password_reset", u.fullName)
        mapOf("status" to "ok")
    }
    api("POST", "users/{}/logout") {
        role("admin")
        val u = userById(params[0])
        store.sessions.filter { it.user == u && it.revokedAt == null }.forEach { it.revokedAt = Instant.now() }
        mapOf("status" to "ok")
    }
    api("GET", "users/{}/sessions") { role("admin"); sessions(userById(params[0])) }
    api("POST", "users/{}/sessions/{}/revoke") {
        role("admin")
        val u = userById(params[0])
        val s = store.sessions.firstOrNull { it.id == params[1] && it.user == u } ?: throw HttpError(404, "Сессия не найдена")
        if (s.revokedAt == null) s.revokedAt = Instant.now()
        mapOf("status" to "ok")
    }
    api("POST", "users/me/avatar") { avatar(user) }
    api("DELETE", "users/me/avatar") { clearAvatar(user) }
    api("POST", "users/{}/avatar") { role("admin"); avatar(userById(params[0])) }
    api("DELETE", "users/{}/avatar") { role("admin"); clearAvatar(userById(params[0])) }
}
