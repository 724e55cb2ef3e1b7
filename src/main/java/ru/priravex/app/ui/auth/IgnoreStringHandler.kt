package ru.priravex.app.ui.auth

// Discards the input.
val ignoreStringHandler: (String) -> Unit = {}
