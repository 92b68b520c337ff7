/*
 * Creates progress dialogs that cannot be cancelled; since back cannot close one, each caller must
 * dismiss it on every success and failure path.
 */
package com.e.naseebgames.Utilty

import android.app.ProgressDialog
import android.content.Context

object Progressbar {
    /** A spinner that stays until the request that showed it dismisses it. */
    fun progressDialog(context: Context): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage("Please wait...")
        dialog.setCancelable(false)
        return dialog
    }
}
