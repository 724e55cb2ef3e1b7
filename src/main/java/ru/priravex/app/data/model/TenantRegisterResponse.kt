package ru.priravex.app.data.model

/**
 * The registration reply. The app reads nothing from it beyond the envelope's success, and the
 * registration does not sign in.
 */
class TenantRegisterResponse
