/*
 * Asks for confirmation before logging out of MainActivity. A tap inflates the dialoglogout layout
 * into a dialog with a transparent window background. The dialog's yes view removes the stored
 * user id, security value and mobile from MyPrf, opens login with a fade and finishes the
 * activity. Its no view only closes the dialog.
 */
package com.e.SamratMatka

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

class LogoutClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val logoutDialog = Dialog(activity)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflatedView: View = inflater.inflate(R.layout.dialoglogout, null, false)

        logoutDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        inflatedView.background = activity.resources.getDrawable(R.drawable.roundalert)
        logoutDialog.setContentView(inflatedView)

        val yesButton: TextView = logoutDialog.findViewById(R.id.yes)
        val cancleText: TextView = logoutDialog.findViewById(R.id.no)
        logoutDialog.show()

        yesButton.setOnClickListener {
            logoutDialog.dismiss()
            val preferences = activity.getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
            preferences.remove("user_id")
            preferences.remove("security")
            preferences.remove("mobile")
            // apply() finishes the removal in the background while login starts. Unlike the
            // blocked-account path, no clear-top flag is set on the intent.
            preferences.apply()

            val intent = Intent(activity, login::class.java)
            activity.startActivity(intent)

            activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            activity.finish()
        }

        cancleText.setOnClickListener { logoutDialog.dismiss() }
    }
}
