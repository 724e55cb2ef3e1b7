/*
 * Reusable popUpTo setup that makes navigation save the popped destinations' state for later
 * restoration.
 */
package ru.priravex.app.ui.main

import androidx.navigation.PopUpToBuilder

internal object SaveStateOnPopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
