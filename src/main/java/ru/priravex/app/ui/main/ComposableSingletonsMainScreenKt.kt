package ru.priravex.app.ui.main
