/*
 * Turns a document-picker launcher into a no-argument callback that opens the picker limited to
 * one MIME type; the chosen Uri goes to the launcher's own result handler.
 */
package ru.priravex.app.ui.stock

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

    internal class LaunchXlsxPicker(
        private val picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    ) : () -> Unit {
        override fun invoke() {
            // MIME-тип Excel (.xlsx)
            picker.launch(
                arrayOf(
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                ),
            )
        }
    }
