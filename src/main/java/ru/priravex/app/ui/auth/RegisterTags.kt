/*
 * Test tags of the registration screen's fields, consents, buttons and messages.
 */
package ru.priravex.app.ui.auth

/**
 * Every value starts with "register_", while LoginTags values start with "login_", so tests never
 * match a node from the other screen.
 */
object RegisterTags {
    const val STO_NAME = "register_sto_name"
    const val LOGIN = "register_login"
    const val EMAIL = "register_email"
    const val PASSWORD = "register_password"
    const val ENTITY_TYPE = "register_entity_type"
    const val INN = "register_inn"
    const val OGRN = "register_ogrn"
    const val ADDRESS = "register_address"
    /**
     * This tags the checkbox of the terms row, not its text.
     */
    const val AGREED = "register_agreed"
    const val MARKETING = "register_marketing"
    const val SUBMIT = "register_submit"
    const val ERROR = "register_error"
    const val DONE = "register_done"
    const val BACK = "register_back"
}
