/*
 * Maps role strings from the server to a fixed set of roles; each role gets its own tabs.
 */
package ru.priravex.app.data.model

enum class UserRole {
    ADMIN, MANAGER, MASTER, SUPPLIER, UNKNOWN;

    companion object {
        /**
         * Case is ignored, so "admin" gives ADMIN; any other value, including an empty string,
         * gives UNKNOWN.
         */
        fun fromString(value: String): UserRole = when (value.uppercase()) {
            "ADMIN" -> ADMIN
            "MANAGER" -> MANAGER
            "MASTER" -> MASTER
            "SUPPLIER" -> SUPPLIER
            else -> UNKNOWN
        }
    }
}
