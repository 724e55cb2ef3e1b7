/*
 * Wrapper for the chat list response, whose items array maps to Chat.
 */
package ru.priravex.app.ui.messenger

data class ChatPage(val items: List<Chat>)
