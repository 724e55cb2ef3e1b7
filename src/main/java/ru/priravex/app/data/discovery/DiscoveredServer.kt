package ru.priravex.app.data.discovery

/**
 * Работающий сервер, найденный при обнаружении в локальной сети.
 *
 * @param url базовый URL бэкенда ("http://192.168.1.10:5001").
 * @param version версия бэкенда.
 * @param dbOk достижима ли у него база данных.
 */
data class DiscoveredServer(
    val url: String,
    val version: String,
    val dbOk: Boolean,
)
